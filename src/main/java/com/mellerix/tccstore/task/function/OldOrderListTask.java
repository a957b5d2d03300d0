/*
 * Fetches a customer's closed orders for one year-month on a background thread and reports them to
 * the UI through UIHandler messages. The caller sets the customer ID and the date with the two
 * setters before execute, because doGetRequestHistoryOrderList builds the GET path from them. That
 * method returns a Gson-parsed list, or null when the body is null or exactly "401"; in the "401"
 * case it also posts Approve_Timeout from the worker thread. onPostExecute then sends
 * HistoryOrder_SUCCESS or HistoryOrder_FAILED. When an exception was recorded, it first shows a
 * toast and sends Net_Status_FAILED.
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
import com.mellerix.tccstore.task.LoadData.HistoryOrder;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class OldOrderListTask extends BaseAsyncTask<Void, Void, List<HistoryOrder>>{

	/**
	 * Appended to the request path by string concatenation, so if set_CustomerID was never called
	 * the path contains the text "null".
	 */
	private String customerID;
	/**
	 * Value for the year_month query; the empty default gives "?year_month=" with nothing after
	 * it.
	 */
	private String DateStr ="";

	String service = "";
	
	public GlobalVar mGlobal;
	
	public OldOrderListTask(Context context) {
		super(context);
		// The application object must be a GlobalVar or this cast throws ClassCastException; it
		// supplies the ticket and device ID sent with the request.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<HistoryOrder> doInBackground(Void... params) {
		List<HistoryOrder> list = null;
		try {
            SystemClock.sleep(1000);
            list = doGetRequestHistoryOrderList();
        } catch (Exception e) {
            // Exceptions are stored for onPostExecute rather than thrown, and list stays null.
            setException(e);
        }
		return list;
	}
	
	@SuppressWarnings("unchecked")
	private List<HistoryOrder> doGetRequestHistoryOrderList() throws RequestException, JSONException{
		
		service = CenterWebservice.getInstance().getService("order/list2/CLOSE/");
    	// For customer "C7" and date "D" the path becomes the service base followed by
    	// "C7?year_month=D".
    	service = service + customerID + "?year_month=" + DateStr;
    	List<HistoryOrder> mHistoryOrderList=null;

		String raw = AsyncHttpNet.HttpGetService(service, null , mGlobal.TgtTicket , mGlobal.DeviceId);
				
		if(raw != null){
    		// String.matches needs the whole body to equal 401, so a body that merely contains 401
    		// still goes to the JSON parser.
    		if(raw.matches("401")){
    			
    			// Sent from the worker thread; the method then returns null, so onPostExecute also
    			// sends HistoryOrder_FAILED.
    			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout,raw);
            	msg.sendToTarget();
    		}
    		else{
    			@SuppressWarnings("serial")
    			Type type=new TypeToken<LinkedList<HistoryOrder>>(){
    			}.getType();
    			
    			Gson gson = new Gson();
    			// The TypeToken keeps the HistoryOrder element type that erasure would drop, so
    			// Gson builds a LinkedList of HistoryOrder from a JSON array.
    			mHistoryOrderList = gson.fromJson(raw, type);
    			
    		}
            
		}
			return mHistoryOrderList;
	}
	
	@Override
    protected void onPostExecute(List<HistoryOrder> result) {
        super.onPostExecute(result);
        Exception e = getException();
        
        if(e!=null){
        	Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
        }

        // A null result covers a null body, a "401" body and an exception alike.
        if(result!= null){
        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.HistoryOrder_SUCCESS , result);
        	msg.sendToTarget();
        }
        else{
        	Message msg = UIHandler.getInstance().obtainMessage(UICommand.HistoryOrder_FAILED , result);
        	msg.sendToTarget();
        }

    }
	
	public void set_CustomerID(String code){
		customerID = code;
	}
	
	public void set_Date(String date){
		DateStr = date;
	}
	
}
