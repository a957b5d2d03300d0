/*
 * Fetches the partners for a product in a given province, city and district from the partner/query
 * service, parses them into Partners objects and posts them to UIHandler. The four setters must
 * run before execution, and any field left unset reaches Net_Parameters.getPartner as null.
 * doInBackground waits one second and stores any exception. onPostExecute posts
 * General_Area_Partner for a non-empty list and General_Area_FAILED otherwise.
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
import com.mellerix.tccstore.task.LoadData.Partners;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralPartnerListTask extends BaseAsyncTask<Void, Void, List<Partners>> {
	
	
	private String Product = null;
    private String Province = null;
    private String City = null;
    private String District = null;
   
    String service = "";
    public GlobalVar mGlobal;

    public GeneralPartnerListTask(Context context) {
        super(context);
        mGlobal = (GlobalVar) context.getApplicationContext();
    }

    @Override
    protected List<Partners> doInBackground(Void... params) {
        List<Partners> mResult = null;
        try {
            SystemClock.sleep(1000L);
            mResult = doGetRequestContractList();
        } catch (Exception ex) {
            setException(ex);
        }
        return mResult;
    }

    private List<Partners> doGetRequestContractList() throws RequestException, JSONException {
    	List<Partners>mList = null;
        service = CenterWebservice.getInstance().getService("partner/query");
        // This uses the same endpoint and parameter builder as the area lookup, but with District
        // filled in and a plain string body rather than a status pair.
        List postData = Net_Parameters.getPartner(Product, Province, City, District);
        String raw = AsyncHttpNet.HttpPosService(service, postData, mGlobal.TgtTicket, mGlobal.DeviceId);
        // A null body or exactly "401" returns null. A "401" first posts Approve_Timeout;
        // onPostExecute then sends General_Area_FAILED.
        if (raw == null) {
            mList = null;
        }else{
            if (raw.matches("401")) {
                Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raw);
                msg.sendToTarget();
            }else {
                // The body must be a JSON object with a partners field; a missing field or a
                // non-JSON body throws JSONException, which doInBackground stores.
                JSONObject json=new JSONObject(raw);
                String raws=json.getString("partners");
            	// The anonymous TypeToken subclass keeps the List<Partners> element type, which
            	// erasure would otherwise drop, so Gson builds Partners objects.
            	Type listType = new TypeToken<List<Partners>>(){}.getType();  
                Gson gson = new Gson();  
                mList = gson.fromJson(raws, listType);
            }
          }

        return mList;
    }

    @Override
    protected void onPostExecute(List<Partners> result) {
        super.onPostExecute(result);
        Exception ex = getException();
        // With an exception the result is null, so Net_Status_FAILED is followed by
        // General_Area_FAILED.
        if (ex != null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.break_message_09),
                    Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }
        if (result != null) {
        	// An empty array still parses to a non-null list, so the size is checked: zero
        	// partners is reported as General_Area_FAILED carrying the empty list, the same
        	// command a null result gets.
        	if(result.size()>0){
        		 Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_Area_Partner, result);
                 msg.sendToTarget();
        	}else{
           	   Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_Area_FAILED, result);
               msg.sendToTarget();
        	  }
        } else {
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.General_Area_FAILED, result);
            msg.sendToTarget();
        }
    }

    public void setProduct(String txProduct) {
        this.Product = txProduct;
    }
    public void setProvince(String txProvince) {
        this.Province = txProvince;
    }
    public void setCity(String txCity) { 		
            this.City = txCity;	    
       
    }

    public void setDistrict(String txDistrict) {
        this.District = txDistrict;
    }
    
}
