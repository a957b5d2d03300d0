/*
 * Fetches one partner's details by appending the partner id to the partner/view/ service path and
 * sending a GET with the session ticket and device id. The parsed PartnerList is posted to
 * UIHandler as Partner_SUCCESS, and any null outcome posts Partner_FAILED. setPartner must run
 * before execution. doInBackground waits one second and stores any exception for onPostExecute.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.PartnerList;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class GeneralTccClientPartnerTask extends BaseAsyncTask<Void, Void, PartnerList> {
    /**
     * Defaults to an empty string, in which case the request goes to the bare partner/view/ path.
     */
    private String partner = "";
    String service ="";
    public GlobalVar mGlobal;
    
    
    public GeneralTccClientPartnerTask(Context context) {
        super(context);
        mGlobal = (GlobalVar)context.getApplicationContext();
    }

    @Override
    protected PartnerList doInBackground(Void... params) {
        PartnerList mResult = null;
        try {
            SystemClock.sleep(1000L);
            mResult = doGetRequest();
        } catch (Exception ex) {
            setException(ex);
        }
        return mResult;
    }
    
    private PartnerList doGetRequest() throws RequestException,JSONException{
    	PartnerList mList = null;
    	// The id is concatenated after the looked-up base address, so for id "P100" the path ends
    	// in partner/view/P100.
    	service = CenterWebservice.getInstance().getService("partner/view/")+ partner;
    	String raw = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);
    	    if (raw != null) {
    	    	// An exact "401" body posts Approve_Timeout and returns null; onPostExecute then
    	    	// posts Partner_FAILED with a null object.
    	    	if (raw.matches("401")) {
                    Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raw);
                    msg.sendToTarget();
                } else {
            mList = JsonUtil.parse(PartnerList.class, raw);
                }
           }
	      return mList;   
    	
    }
    @Override
    protected void onPostExecute(PartnerList result) {
        super.onPostExecute(result);
        Exception ex = getException();
        // With an exception the result is null, so Net_Status_FAILED is followed by
        // Partner_FAILED.
        if (ex != null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.break_message_09),
                    Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        if (result != null) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Partner_SUCCESS, result);
            msg.sendToTarget();
        } else {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Partner_FAILED, result);
            msg.sendToTarget();
        }
    }

    public void setPartner(String partner_id) {
        this.partner = partner_id;
    }
    
}
