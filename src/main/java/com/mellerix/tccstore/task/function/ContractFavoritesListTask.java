/*
 * Fetches a customer's delivery preferences for a contract from "plant/query2" and delivers them
 * as a list to the UIHandler. The reply is read as a JSON object, and its "deliveryPreferences"
 * member is read back as text and parsed by Gson into a LinkedList of ZoneFavoriters. The customer
 * and contract ids are set before execute; contract_id starts as null rather than empty and is
 * passed to Net_Parameters.getFavoritesList as is. A null result, whether from a null reply, a
 * "401" or an exception, becomes Favorites_FAILED, with the No_Data toast only when no exception
 * occurred.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.ZoneFavoriters;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractFavoritesListTask extends BaseAsyncTask<Void, Void, List<ZoneFavoriters>> {
    public GlobalVar mGlobal;
    private String Customerid = "";
    private String contract_id = null;
    String service = "";

    public ContractFavoritesListTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected List<ZoneFavoriters> doInBackground(Void... params) {
        List<ZoneFavoriters> zone = null;
        try {
            SystemClock.sleep(1000L);
            zone = doGetRequestContractList();
        } catch (Exception e) {
            setException(e);
        }
        return zone;
    }

    private List<ZoneFavoriters> doGetRequestContractList() throws RequestException, JSONException {
        List<ZoneFavoriters> mList = null;
        service = CenterWebservice.getInstance().getService("plant/query2");
        List params = Net_Parameters.getFavoritesList(Customerid, contract_id);
        String raws = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);
        if (raws == null) {
            mList = null;
        } else {
            // After a "401" mList stays null, so onPostExecute also shows No_Data and sends
            // Favorites_FAILED after this Approve_Timeout.
            if (raws.matches("401")) {
                Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raws);
                msg.sendToTarget();
            } else {
                // A reply that is not a JSON object, or that lacks the "deliveryPreferences" key,
                // throws JSONException here or on the next line, and doInBackground records it.
                JSONObject mJsonObject = new JSONObject(raws);
                raws = mJsonObject.getString("deliveryPreferences");
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would otherwise drop, so Gson builds ZoneFavoriters objects for each element.
                Type listType = new TypeToken<LinkedList<ZoneFavoriters>>() {
                }.getType();
                Gson gson = new Gson();
                // An empty JSON array yields an empty, non-null list, so onPostExecute reports
                // FavoritesList_SUCCESS with no items.
                mList = gson.fromJson(raws, listType);
            }
        }
        return mList;
    }

    @Override
    protected void onPostExecute(List<ZoneFavoriters> result) {
        Exception e = getException();
        // With an exception the result is null, so Favorites_FAILED is sent by the branch below
        // after this Net_Status_FAILED, with a second toast.
        if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        if (result != null) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.FavoritesList_SUCCESS, result);
            msg.sendToTarget();
        } else if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Favorites_FAILED);
            msg.sendToTarget();
        } else {
            // This branch is reached only without an exception, which means after a null reply or
            // a "401".
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.No_Data), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Favorites_FAILED, result);
            msg.sendToTarget();
        }
    }

    public void setCustomer_id(String Customer_id) {
        Customerid = Customer_id;
    }

    public void setContract_id(String contractid) {
        contract_id = contractid;
    }
}
