/*
 * Downloads the partner application product data with an authenticated GET and delivers it as one
 * AllProduct object. doGetRequest parses the body with JsonUtil unless it is null or exactly
 * "401"; in either case it returns null, and for "401" it also posts Approve_Timeout from the
 * worker thread. onPostExecute sends PartnerProduct_SUCCESS with the object or Partner_FAILED. It
 * first shows a toast and sends Net_Status_FAILED when an exception was recorded.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.AllProduct;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class PartnerProductItemTask extends BaseAsyncTask<Void, Void, AllProduct>{

	String service = "";
	
	public GlobalVar mGlobal;
	
	public PartnerProductItemTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected AllProduct doInBackground(Void... params) {
		AllProduct mAllProduct = null;
		try {
            SystemClock.sleep(1000);
            mAllProduct = doGetRequest();
        } catch (Exception e) {
            // The exception is kept for onPostExecute, and mAllProduct stays null.
            setException(e);
        }
		return mAllProduct;
	}
	
	private AllProduct doGetRequest() throws RequestException, JSONException{
		
		service =  CenterWebservice.getInstance().getService("partner/apply");
    	AllProduct mAllProduct=null;

	    // No parameters are sent; the ticket and device ID from GlobalVar go with the call.
	    String raw = AsyncHttpNet.HttpGetService(service, null , mGlobal.TgtTicket , mGlobal.DeviceId);
				
    	if(raw != null){
    		if(raw.matches("401")){
    			
    			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout,raw);
            	msg.sendToTarget();
    		}
    		else{
    			// The whole body is mapped onto a single AllProduct.
    			mAllProduct = JsonUtil.parse(AllProduct.class, raw);
                 
			}

		}

		return mAllProduct;
	}
	
	@Override
    protected void onPostExecute(AllProduct result) {
        super.onPostExecute(result);

        Exception e = getException();
        if(e!=null){
        	Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
        }

        // An exception, a null body and a "401" body all leave result null, so each of them ends
        // in Partner_FAILED.
        if(result!= null){
        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.PartnerProduct_SUCCESS , result);
        	msg.sendToTarget();
        }
        else{
        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.Partner_FAILED , result);
        	msg.sendToTarget();
        }
    }

}
