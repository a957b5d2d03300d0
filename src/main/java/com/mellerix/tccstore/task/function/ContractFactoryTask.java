/*
 * Looks up plant data for a customer and contract through the "plant/query2" service and hands the
 * parsed ContractFactory to the UIHandler. The two ids come in through setters and are turned into
 * request parameters by Net_Parameters.getContractFactory. A "401" reply is posted as
 * Approve_Timeout straight from the worker thread and leaves the result null, so onPostExecute
 * then also reports ContractFactory_FAILED. Every path without a result shows the same
 * break_message_09 toast.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.ContractFactory;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

public class ContractFactoryTask extends BaseAsyncTask<Void, Void, ContractFactory> {
    public GlobalVar mGlobal;
    private String Contractid = "";
    private String Customerid = "";
    String service = "";

    public ContractFactoryTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected ContractFactory doInBackground(Void... params) {
        ContractFactory mResult = null;
        try {
            SystemClock.sleep(1000L);
            mResult = doGetRequestContractList();
        } catch (Exception e) {
            setException(e);
        }
        return mResult;
    }

    private ContractFactory doGetRequestContractList() throws RequestException, JSONException {
        ContractFactory mList = null;
        service = CenterWebservice.getInstance().getService("plant/query2");
        List params = Net_Parameters.getContractFactory(Customerid, Contractid);
        String raws = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);
        // A null reply is not an exception, so it ends in the last branch of onPostExecute without
        // any Net_Status_FAILED.
        if (raws == null) {
            mList = null;
        } else if (raws.matches("401")) {
            // Sending through the handler's message queue delivers this on the handler's own
            // thread even though it is posted from doInBackground. mList stays null, so
            // onPostExecute follows with ContractFactory_FAILED.
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raws);
            msg.sendToTarget();
        } else {
            // Every reply other than null or "401" is parsed. An exception thrown while parsing is
            // recorded by doInBackground's catch.
            mList = JsonUtil.parse(ContractFactory.class, raws);
        }
        return mList;
    }

    @Override
    protected void onPostExecute(ContractFactory result) {
        super.onPostExecute(result);
        Exception e = getException();
        // With an exception the result is null, so the e != null branch below also runs and the
        // toast appears twice.
        if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        if (result != null) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_SUCCESS, result);
            msg.sendToTarget();
        } else if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_FAILED);
            msg.sendToTarget();
        } else {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            // result is always null here, so the message carries no object, just as in the branch
            // above.
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_FAILED, result);
            msg.sendToTarget();
        }
    }

    public void setContract_Id(String Contract_id) {
        Contractid = Contract_id;
    }

    public void setCustomer_id(String Customer_id) {
        Customerid = Customer_id;
    }

}
