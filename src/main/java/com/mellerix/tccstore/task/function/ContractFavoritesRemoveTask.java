/*
 * Removes a plant delivery preference for a customer by posting the customer, delivery and plant
 * ids to "plant/preference/remove". The parameters come from the same Net_Parameters.getFavorites
 * builder used for adding. onPostExecute treats exactly "OK" as success and sends
 * FavoritesRemove_SUCCESS; any other reply or an exception leads to a failure command with the
 * break_message_09 toast. The three ids default to empty strings and are set through their setters
 * before execute.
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

public class ContractFavoritesRemoveTask extends BaseAsyncTask<Void, Void, String> {
    public GlobalVar mGlobal;
    private String deliveryid = "";
    private String Customerid = "";
    private String plant_id = "";
    String service = "";

    public ContractFavoritesRemoveTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The "" default survives an exception, including the one thrown when a null reply reaches
        // raws.matches. onPostExecute therefore always gets a non-null string to compare.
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
        service = CenterWebservice.getInstance().getService("plant/preference/remove");
        List params = Net_Parameters.getFavorites(Customerid, deliveryid, plant_id);
        String raws = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);
        // A "401" reply stays "401", so it is reported as Approve_Timeout and then through
        // Favorites_FAILED with the generic toast.
        if (raws.matches("401")) {
            raws = "401";
        }
        return raws;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Exception e = getException();
        if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        // This check is separate from the chain below, so a "401" produces Approve_Timeout here
        // and then one of the later branches as well.
        if (result.matches("401")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, result);
            msg.sendToTarget();
        }
        // Only an exact "OK" is a success. For example, a reply of "200" goes to the last branch
        // and is sent as Favorites_FAILED.
        if (result.equals("OK")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.FavoritesRemove_SUCCESS, result);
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
