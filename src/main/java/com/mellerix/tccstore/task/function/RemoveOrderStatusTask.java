/*
 * Cancels an order by sending its ID to the order/cancel endpoint through HttpRemoveService, and
 * reports the outcome to the UI. setOrderID must be called before execute; the default "" leaves
 * the bare endpoint path. doGetRequest returns the body text. onPostExecute treats exactly "200"
 * as success and anything else as failure, and sends Approve_Timeout as well for "401".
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
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class RemoveOrderStatusTask extends BaseAsyncTask<Void, Void, String>{

	private String OrderID = "";
	
	String service = "";
	
	public GlobalVar mGlobal;
	
	public RemoveOrderStatusTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
            SystemClock.sleep(1000);
            result = doGetRequest();
        } catch (Exception e) {
            setException(e);
        }
		return result;
	}
	
	private String doGetRequest() throws RequestException, JSONException{
		
		service =  CenterWebservice.getInstance().getService("order/cancel/");
    	// For order ID "A12" the path is the service base followed by "A12".
    	service = service + OrderID;
    	String mResult = "";

		String raw = AsyncHttpNet.HttpRemoveService(service, null, mGlobal.TgtTicket , mGlobal.DeviceId);
					
		// Both branches yield the same text as raw. raw must not be null: a null body makes
		// matches throw, doInBackground stores that exception, and the result stays null.
		if(raw.matches("401")){
			mResult = "401";
		}
		else{
    		mResult = raw;  			
		}

		return mResult;
	}
	
	@Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Exception e = getException();
        
        if(e!=null){
        	Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
        }
        
        // These are separate ifs, so a "401" body sends Approve_Timeout and then
        // Remove_Order_FAILED. Only the exact body "200" counts as success; the null result of an
        // exception also sends Remove_Order_FAILED.
        if(result != null && result.matches("401")){
        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout,result);
	    	msg.sendToTarget();
        }
        if(result != null && result.matches("200")){

        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.Remove_Order_SUCCESS , result);
        	msg.sendToTarget();
        }
        else{
        	Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.Remove_Order_FAILED , result);
        	msg2.sendToTarget();
        }
    }
	
	/**
	 * Must run before execute, since doGetRequest reads OrderID to build the path.
	 */
	public void setOrderID(String Order_ID){
		OrderID = Order_ID;
	}

}
