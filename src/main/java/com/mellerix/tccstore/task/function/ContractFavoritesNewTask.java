/*
 * Adds a plant delivery preference for a customer by posting the customer, delivery and plant ids
 * to "plant/preference/add". The reply string is returned unchanged, and onPostExecute treats
 * exactly "OK" as success and sends FavoritesNew_SUCCESS. Every other reply is a failure. The
 * three ids default to empty strings and are set through their setters before execute.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

public class ContractFavoritesNewTask extends BaseAsyncTask<Void, Void, String> {
    public GlobalVar mGlobal;
    private String deliveryid = "";
    private String Customerid = "";
    private String plant_id = "";
    String service = "";

    public ContractFavoritesNewTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... params) {
        // chk starts as "" and keeps that value when the request throws. That lets onPostExecute
        // call matches and equals without a null check, and "" goes to the failure branches.
        String chk = "";
        try {
            SystemClock.sleep(1000L);
            chk = doGetRequestContractList();
        } catch (Exception e) {
            setException(e);
        }
        return chk;
    }

    private String doGetRequestContractList() throws RequestException, JSONException {
        service = CenterWebservice.getInstance().getService("plant/preference/add");
        List params = Net_Parameters.getFavorites(Customerid, deliveryid, plant_id);
        // A null reply makes raws.matches throw below; the exception is caught in doInBackground
        // and leaves chk as "".
        String raws = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);
        // A "401" reply stays "401" here, so it is reported as Approve_Timeout and then ends in
        // the Favorites_FAILED branch below.
        if (raws.matches("401")) {
            raws = "401";
        }
        return raws;
    }


    @Override
    protected void onPostExecute(String result) {
        Exception e = getException();
        if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        // This check stands apart from the if/else chain below, so a "401" sends Approve_Timeout
        // here and then still takes one of those branches.
        if (result.matches("401")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, result);
            msg.sendToTarget();
        }
        // equals is an exact, case-sensitive match, so a reply of "ok" or "OK " counts as a
        // failure.
        if (result.equals("OK")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.FavoritesNew_SUCCESS, result);
            msg.sendToTarget();
        } else if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_FAILED);
            msg.sendToTarget();
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Favorites_FAILED, result);
            msg.sendToTarget();
        }
    }

    public void setDelivery_id(String delivery_id) {
        deliveryid = delivery_id;
    }

    public void setCustomer_id(String Customer_id) {
        Customerid = Customer_id;
    }

    public void setPlant_id(String plant) {
        plant_id = plant;
    }
}
