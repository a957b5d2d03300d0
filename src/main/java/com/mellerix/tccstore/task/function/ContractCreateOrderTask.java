/*
 * Posts a batch of orders one at a time to the "order/create" service in the background and
 * reports the batch outcome to the shared UIHandler. setOrder must be called before execute,
 * because doGetRequest iterates that list. Each reply other than "200" adds a rejection code and
 * records its order in a failure list, and that list replaces mGlobal.mOrder. A fully accepted
 * batch clears mGlobal.mOrder and yields null. onPostExecute turns that null, the first rejection
 * code, or a stored exception into a single UI command.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ContractCreateOrderTask extends BaseAsyncTask<Void, Void, List<String>> {
    public GlobalVar mGlobal;
    private List<Order> SendOder = null;
    String service = "";

    public ContractCreateOrderTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> mList = null;
        try {
            // The one-second pause runs on the worker thread before any request is made, so every
            // submission is delayed by that amount.
            SystemClock.sleep(1000L);
            mList = doGetRequest();
        } catch (Exception e) {
            setException(e);
        }
        return mList;
    }

    /**
     * If setOrder was never called, SendOder.size() throws here. doInBackground records that
     * exception, and the task then reports Net_Status_FAILED.
     */
    private List<String> doGetRequest() throws RequestException, JSONException {
        List<String> rejections = new ArrayList<String>();
        List<Order> Failed = new ArrayList<Order>();
        service = CenterWebservice.getInstance().getService("order/create");
        // Orders are sent in sequence, and one rejection doesn't stop the rest. For example, with
        // three orders where only the second gets "401", the result is ["401"] and mOrder holds
        // only the second order.
        for (int i = 0; SendOder.size() > i; i++) {
            String raws = AsyncHttpNet.HttpPosOrder(service, SendOder.get(i), mGlobal.TgtTicket, mGlobal.DeviceId);

            try {
                // matches with a plain digit literal is a whole-string comparison, so only an
                // exact "200" counts as accepted; "2000" or "200 " are rejections.
                if (!raws.matches("200") || raws == null) {
                    if (raws.matches("401")) {
                        rejections.add("401");
                    } else {
                        rejections.add("Failed");
                    }
                    Failed.add(SendOder.get(i));
                }
            } catch (Exception e) {
                // A missing response counts as a failed order
                rejections.add("Failed");
                Failed.add(SendOder.get(i));
            }
        }
        // The failure list becomes the app-wide pending orders, so a caller can resubmit just the
        // rejected ones through setOrder.
        if (rejections.size() != 0) {
            mGlobal.mOrder = Failed;
        } else {
            mGlobal.mOrder = null;
            rejections = null;
        }
        return rejections;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        Exception e = getException();
        if (e != null) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
            // An exception also leaves the result null; it is not a sign that all were accepted.
        } else if (result == null) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Order_SUCCESS, result);
            msg.sendToTarget();
        } else if (result.get(0).matches("401")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, result);
            msg.sendToTarget();
        } else {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Order_FAILED, result);
            msg.sendToTarget();
        }
    }

    public void setOrder(List<Order> oder) {
        SendOder = oder;
    }
}
