/*
 * Downloads the product catalogue with a GET to partner/goods/list that has no parameters but
 * carries the session ticket and device id, then posts the parsed Product list to UIHandler.
 * doInBackground waits one second and stores any exception. onPostExecute posts
 * General_ProductItem_SUCCESS for any non-null list and General_ProductItem_FAILED otherwise.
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
import com.mellerix.tccstore.task.LoadData.Product;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;

public class GeneralProductItemTask extends BaseAsyncTask<Void, Void, List<Product>> {
	String service = "";
    public GlobalVar mGlobal;
    
    
    public GeneralProductItemTask(Context context) {
        super(context);
        mGlobal = (GlobalVar)context.getApplicationContext();
    }

    @Override
    protected List<Product> doInBackground(Void... params) {
    	List<Product> mResult = null;
        try {
            SystemClock.sleep(1000L);
            mResult = doGetRequest();
        } catch (Exception ex) {
            setException(ex);
        }
        return mResult;
    }
    
    private List<Product> doGetRequest() throws RequestException,JSONException{
    	List<Product>mList = null;
    	service = CenterWebservice.getInstance().getService("partner/goods/list");
    	String raw = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);
    	    // A null body skips parsing and returns null.
    	    if (raw != null) {
    	    	// An exact "401" body posts Approve_Timeout here and returns null, so
    	    	// onPostExecute follows it with General_ProductItem_FAILED.
    	    	if (raw.matches("401")) {
                    Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raw);
                    msg.sendToTarget();
                } else {
    	   // 创建Gson对象
            Gson gson = new Gson();
          // 将json数据变为拟好的List对象
            Type type = new TypeToken<List<Product>>(){}.getType();
            // The whole body is parsed as a JSON array of products; if Gson throws on malformed
            // JSON, the catch in doInBackground stores the exception.
            mList = gson.fromJson(raw, type);
                }
           }
	      return mList;   
    	
    }
    @Override
    protected void onPostExecute(List<Product> result) {
        super.onPostExecute(result);
        Exception ex = getException();
        // With an exception the result is null, so Net_Status_FAILED is followed by
        // General_ProductItem_FAILED.
        if (ex != null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.break_message_09),
                    Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        // An empty array parses to an empty, non-null list, which still counts as success.
        if (result != null) {
      	      Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_ProductItem_SUCCESS, result);
              msg.sendToTarget();
            } else {
               	
               	   Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_ProductItem_FAILED, result);
                   msg.sendToTarget();
 
            }
    }
    
}
