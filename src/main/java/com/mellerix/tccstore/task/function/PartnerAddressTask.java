/*
 * Looks up area names for a partner address choice and hands them to the UI as Area objects. The
 * setters for province, city and index must run before execute: province and city become POST
 * parameters, and index picks which UICommand carries the result. doGetRequestContractList reads
 * the "result" member of the JSON reply as a string array, wraps each name in an Area and adds one
 * more Area with an empty name. A null body, an exact "401" body or an empty array gives null,
 * which onPostExecute reports as NODATA.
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
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerAddressTask extends BaseAsyncTask<Void, Void, List<Area>>{

	/**
	 * Read only in onPostExecute: "0" sends Partner_Area_Prov, "1" sends Partner_Area_City, "2"
	 * sends Partner_Area_Dist, and any other text sends no message.
	 */
	private String index  = null;
	private String Province  = null;
	private String City = null;

	String service = "";
	
	public GlobalVar mGlobal;
	
	public PartnerAddressTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Area> doInBackground(Void... params) {
		List<Area> list = null;
		try {
            SystemClock.sleep(1000);
            list = doGetRequestContractList();
        } catch (Exception e) {
            setException(e);
        }
		return list;
	}
	
	private List<Area> doGetRequestContractList() throws RequestException, JSONException{
		
		service =  CenterWebservice.getInstance().getService("partner/query");
		// Province and city are passed as they are, null if their setters were not called; the
		// third argument is always null here.
		List Parmeter1 = Net_Parameters.getPartnerAddr(Province, City, null);
    	List<Area> mList=null;

	    String raw = AsyncHttpNet.HttpPosService(service, Parmeter1 , mGlobal.TgtTicket , mGlobal.DeviceId);
				
		if(raw == null){
			return null;
		}
		else{
    		if(raw.matches("401")){
    			
    			// mList stays null on this path, so onPostExecute also sends NODATA.
    			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout,raw);
            	msg.sendToTarget();
    		}
    		else{
    		
    			mList = new ArrayList<Area>();
    			
    			JSONObject obj = new JSONObject(raw); 
	            // The body must be a JSON object with a "result" member; getString throws
	            // JSONException otherwise, and doInBackground records it.
	            raw = obj.getString("result");
	            
	            @SuppressWarnings("serial")
    			Type type = new TypeToken<List<String>>(){}.getType();
    			
    			Gson gson = new Gson();
                List<String> names = gson.fromJson(raw, type);
                // For result ["A","B"] the list holds three Areas named "A", "B" and ""; for []
                // the method returns null instead of an empty list.
                if(names.size()>0){
                	// trailing empty entry
                	names.add("");
                	for(String name : names){
                		 Area mArea = new Area();
                		 mArea.setArea(name);
                		 mList.add(mArea);
                	}
                }
                else
                	mList = null;
                	
			}

		}

			return mList;
	}
	
	@Override
    protected void onPostExecute(List<Area> result) {
        super.onPostExecute(result);

        Exception e = getException();
        if(e!=null){
        	Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
        }

        if(result!= null){
        	int i = -1;
        	// Turns the index text into a number so that the second switch can choose the message;
        	// i stays -1 for unknown text.
        	switch(index){
        	case "0":
        		i=0;
        		break;
        	case "1":
        		i=1;
        		break;
        	case "2":
        		i=2;
        		break;
        	}
        	switch(i){
        		case 0:
                	UIHandler.getInstance().obtainMessage(UICommand.Partner_Area_Prov, result).sendToTarget();
                	break;
                case 1:
                	UIHandler.getInstance().obtainMessage(UICommand.Partner_Area_City, result).sendToTarget();
            		break;
            	case 2:
                	UIHandler.getInstance().obtainMessage(UICommand.Partner_Area_Dist, result).sendToTarget();
        		break;
        	}
        }
        else{
        	// NODATA carries the null result.
        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.NODATA , result);
        	msg.sendToTarget();
        }
    }
	
	public void setIndex(String mindex){
		index = mindex;
	}
	public void setProvince(String txProvince){
		Province = txProvince;
	}
	public void setCity(String txCity){
		City = txCity;
	}

}
