/*
 * Posts a customer id, delivery code and contract id to the plant/query2 service and turns the
 * reply into a ZoneQty that is posted to UIHandler. The setters must run before the task executes,
 * because doGetRequestContractList reads the fields when it builds the request. doInBackground
 * waits one second, checks the network and stores any exception with setException. onPostExecute
 * reads that exception back with getException and picks the UI command from it and from the
 * result. A 401 or error reply is reported inside doGetRequestContractList and returns null, so
 * onPostExecute also posts ContractArea_FAILED.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.ZoneQty;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.HttpUtils;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

public class ContractSearchTask extends BaseAsyncTask<Void, Void, ZoneQty> {
    private String Customerid = "";
    private String Delivery_code = "";
    /**
     * Unlike the other two filters, which default to an empty string, contract_id stays null until
     * setContract_id is called, and it then reaches Net_Parameters.getSearch as null.
     */
    private String contract_id = null;
    String service = "";
    public GlobalVar mGlobal;

    public ContractSearchTask(Context context) {
        super(context);
        // The cast means the application's Application class must be GlobalVar; its TgtTicket and
        // DeviceId are sent with the request.
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected ZoneQty doInBackground(Void... params) {
        ZoneQty mList = null;
        try {
            SystemClock.sleep(1000L);
            // A failed network check throws before any request is sent; the catch below records it
            // so onPostExecute reports Net_Status_FAILED.
            HttpUtils.checkNetworkAlive(getContext());
            mList = doGetRequestContractList();
        } catch (Exception ex) {
            setException(ex);
        }
        return mList;
    }

    private ZoneQty doGetRequestContractList() throws RequestException, JSONException {
        ZoneQty mList = null;
        service = CenterWebservice.getInstance().getService("plant/query2");
        List postData = Net_Parameters.getSearch(Customerid, Delivery_code, contract_id);
        String raw = AsyncHttpNet.HttpPosService(service, postData, mGlobal.TgtTicket, mGlobal.DeviceId);
        if (raw == null) {
            mList = null;
        } else if (raw.matches("401")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raw);
            msg.sendToTarget();
        } else if (raw.matches("400") || raw.split(":")[0].toUpperCase().matches("ERR")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractAreaCode_FAILED, raw);
            msg.sendToTarget();
        } else {
            // Only bodies that pass the checks above reach parsing; a JSONException thrown here
            // propagates to doInBackground, which stores it.
            mList = JsonUtil.parse(ZoneQty.class, raw);
        }
        return mList;
    }

    @Override
    protected void onPostExecute(ZoneQty result) {
        super.onPostExecute(result);
        Exception ex = getException();
        // When an exception was stored the result is null, so the else branch below runs as well:
        // break_message_09 is shown twice, and Net_Status_FAILED is followed by
        // ContractArea_FAILED.
        if (ex != null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.break_message_09),
                    Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        if (result != null) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Search_QTY_SUCCESS, result);
            msg.sendToTarget();
        } else {
            if (ex != null) {
                Toast.makeText(getContext(),
                        getContext().getResources().getString(R.string.break_message_09),
                        Toast.LENGTH_SHORT).show();
                Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractArea_FAILED);
                msg.sendToTarget();
            } else {
                Toast.makeText(getContext(),
                        getContext().getResources().getString(R.string.No_Data),
                        Toast.LENGTH_SHORT).show();
                Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractArea_FAILED, result);
                msg.sendToTarget();
            }
        }
    }

    public void setCustomer_id(String Customer_id) {
        this.Customerid = Customer_id;
    }

    public void setDeliverycode(String Deliverycode) {
        this.Delivery_code = Deliverycode;
    }

    public void setContract_id(String contractid) {
        this.contract_id = contractid;
    }

}
