/*
 * Loads product usage entries from the banner service and passes them to the UI. The GET sends
 * null for both the ticket and the device ID. doGetRequestProductUse parses the body with Gson
 * into a LinkedList of ProductUse. It returns null for a null body or an exact "401", and the
 * "401" case also posts Approve_Timeout. onPostExecute sends ProductUse_SUCCESS with the list, or
 * shows a toast and sends ProductUse_FAILED. After an exception it also sends Net_Status_FAILED.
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
import com.mellerix.tccstore.task.LoadData.ProductUse;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class TccMagProductUseTask extends BaseAsyncTask<Void, Void, List<ProductUse>>{

	String service = "";
	
	public GlobalVar mGlobal;
	
	public TccMagProductUseTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<ProductUse> doInBackground(Void... params) {
		List<ProductUse> list = null;
		try {
            SystemClock.sleep(1000);
            list = doGetRequestProductUse();
        } catch (Exception e) {
            setException(e);
        }
		return list;
	}
	
	@SuppressWarnings("unchecked")
	private List<ProductUse> doGetRequestProductUse() throws RequestException, JSONException{
		
		service = CenterWebservice.getInstance().getService("banner/productusage");
    	List<ProductUse> mProductUse = null;

		// No parameters, ticket or device ID go with this request.
		String raw = AsyncHttpNet.HttpGetService(service, null, null , null);
				
		if(raw != null){
    		if(raw.matches("401")){
    			
    			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout,raw);
            	msg.sendToTarget();
    		}
    		else{
    			// The anonymous TypeToken subclass keeps the ProductUse element type, so Gson can
    			// build typed entries from a JSON array.
    			Type type=new TypeToken<LinkedList<ProductUse>>(){
    			}.getType();
    				
    			Gson gson = new Gson();
    			mProductUse = gson.fromJson(raw, type);
    				
    		}	
		}
			// Stays null for a null body or a "401" body.
			return mProductUse;
	}
	
	@Override
    protected void onPostExecute(List<ProductUse> result) {
        super.onPostExecute(result);
        Exception e = getException();
        
        if(e!=null){
        	Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
        }

        if(result!= null){
        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.ProductUse_SUCCESS , result);
        	msg.sendToTarget();
        }
        else{
        	// Both branches show the same toast and send ProductUse_FAILED; the only difference is
        	// that the second one attaches result, which is null here.
        	if(e!=null){
        		Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
    			Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.ProductUse_FAILED);
            	msg2.sendToTarget();
        	}
        	else{
        		Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
    			Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.ProductUse_FAILED , result);
            	msg2.sendToTarget();
        	}

        }
    }
}
