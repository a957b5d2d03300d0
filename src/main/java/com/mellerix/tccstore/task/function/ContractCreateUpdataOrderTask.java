/*
 * Submits one replacement order and, only when that returns "200", cancels the order whose SAP id
 * was set through setSapId, all in one background run. The returned string is the reply from the
 * last request that completed, so "200" means both create and cancel succeeded. A failed create
 * reports its own code, and the cancel is then never sent. onPostExecute maps that string to a
 * reorder command on the UIHandler. setOrder and setSapId are expected before execute.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.Order;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class ContractCreateUpdataOrderTask extends BaseAsyncTask<Void, Void, String> {
    public GlobalVar mGlobal;
    private Order SendOder = null;
    private String SAPID = "";
    String service = "";
    String services = "";

    public ContractCreateUpdataOrderTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... params) {
        String mResult = null;
        try {
            SystemClock.sleep(1000L);
            mResult = doGetRequest();
            // The cancel depends on the create. For example, a "401" from create skips the cancel
            // and surfaces as Approve_Timeout.
            if (mResult.matches("200")) {
                // If the cancel throws, this assignment never happens, so mResult keeps the
                // create's "200".
                mResult = doGetReMoveRequest();
            }
        } catch (Exception e) {
            setException(e);
        }
        return mResult;
    }

    private String doGetRequest() throws RequestException, JSONException {
        service = CenterWebservice.getInstance().getService("order/create");
        return AsyncHttpNet.HttpPosOrder(service, SendOder, mGlobal.TgtTicket, mGlobal.DeviceId);
    }

    private String doGetReMoveRequest() throws RequestException, JSONException {
        // The id is appended straight onto the cancel path, so the default empty SAPID posts to
        // the bare path.
        services = CenterWebservice.getInstance().getService("order/cancel/") + SAPID;
        // The body is null; only the path identifies what to cancel.
        return AsyncHttpNet.HttpRemoveService(services, null, mGlobal.TgtTicket, mGlobal.DeviceId);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Exception e = getException();
        // This branch does not return. The switch below still runs on whatever result the
        // completed requests left, which is null if the create itself threw.
        if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        // The null guard maps a missing result to "", which falls to the default failure command.
        switch (result == null ? "" : result) {
            case "200":
                Message msg = UIHandler.getInstance().obtainMessage(UICommand.Update_Reorder_SUCCESS, result);
                msg.sendToTarget();
                break;
            // "ERROR" (the HTTP helpers' I/O failure) can come from either request and gets its own
            // check command.
            case "ERROR":
                msg = UIHandler.getInstance().obtainMessage(UICommand.Update_Reorder_Check, result);
                msg.sendToTarget();
                break;
            case "401":
                msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, result);
                msg.sendToTarget();
                break;
            default:
                msg = UIHandler.getInstance().obtainMessage(UICommand.Update_Reorder_FAILED, result);
                msg.sendToTarget();
                break;
        }
    }

    public void setOrder(Order oder) {
        SendOder = oder;
    }

    public void setSapId(String value) {
        SAPID = value;
    }
}
