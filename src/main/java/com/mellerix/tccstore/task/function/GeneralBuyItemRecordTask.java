/*
 * Records a purchase of one product by posting the product id, quantity and unit to the
 * partner/goods/buy service with the session ticket and device id. The setters, or the public
 * fields directly, must be filled before the task runs. doInBackground waits one second and stores
 * any exception. onPostExecute treats only the exact body "OK" as success and posts
 * General_BuyRecord_FAILED with the raw body for every other outcome.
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

public class GeneralBuyItemRecordTask extends BaseAsyncTask<Void, Void, String> {
    public String product_id;
    public String qty;
    public String unit;
    String service = "";
    public GlobalVar mGlobal;
    
    
    public GeneralBuyItemRecordTask(Context context) {
        super(context);
        mGlobal = (GlobalVar)context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... params) {
    	String mResult = null;
        try {
            SystemClock.sleep(1000L);
            mResult = doGetRequest();
        } catch (Exception ex) {
            setException(ex);
        }
        return mResult;
    }
    
    private String doGetRequest() throws RequestException,JSONException{
    	service = CenterWebservice.getInstance().getService("partner/goods/buy");
    	List postData = Net_Parameters.getBuyRecord(product_id, qty, unit);
    	// The body is returned as text without parsing, so the UI receives the server's reply
    	// unchanged in the failure message.
    	String raw = AsyncHttpNet.HttpPosService(service,postData, mGlobal.TgtTicket, mGlobal.DeviceId);
    	if (raw.matches("401")) {
    		// A 401 stays "401", which onPostExecute reports as Approve_Timeout and then
    		// General_BuyRecord_FAILED.
    		raw = "401";// 未通过认证
    		
    	}   	
    	return raw;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Exception ex = getException();
        // With an exception the result is null, so Net_Status_FAILED is followed by
        // General_BuyRecord_FAILED carrying null.
        if (ex != null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.break_message_09),
                    Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }

        if (result != null && result.matches("401")) {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, result);
            msg.sendToTarget();
        }
        // "OK".equals keeps a null result out of the success branch, and any other text, "ok"
        // included, counts as failure.
        if("OK".equals(result)){
      	    Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_BuyRecord_SUCCESS,result);
            msg.sendToTarget();
            
            }else{
           	    Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_BuyRecord_FAILED,result);
                msg.sendToTarget();
            } 

    }
    public void setProduct(String value) {
    	product_id = value;
    }
    public void setQty(String value) {
    	qty = value;
    }
    public void setUnit(String value) {
    	unit = value;
    }
}
