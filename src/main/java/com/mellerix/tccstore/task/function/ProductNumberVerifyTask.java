/*
 * Asks the server whether a lot number is valid for an area code, and turns the plain-text reply
 * into a UI message. The two setters supply the values that are posted as parameters, and
 * doGetRequestProductNumCheck returns the raw body without parsing it. onPostExecute maps an exact
 * "true" to ProductNumVerify_SUCCESS, "false" to ProductNumVerify_FAILED and "401" to
 * Approve_Timeout. Every other reply is sent as ProductNumOther_FAILED. After an exception it
 * shows a toast and sends Net_Status_FAILED, then still sends ProductNumOther_FAILED.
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

public class ProductNumberVerifyTask extends BaseAsyncTask<Void, Void, String>{

	/**
	 * Both values are passed to the parameter builder as they are, so they are null if their
	 * setters were not called.
	 */
	private String mLotno  = null;
	private String mAreacode  = null;
	
	String service = "";
	
	public GlobalVar mGlobal;
	
	public ProductNumberVerifyTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		String checkResult = null;
		try {
            SystemClock.sleep(1000);
            checkResult = doGetRequestProductNumCheck();
        } catch (Exception e) {
            // The exception is kept for onPostExecute, and checkResult stays null.
            setException(e);
        }
		return checkResult;
	}
	
	private String doGetRequestProductNumCheck() throws RequestException, JSONException{
		
		service =  CenterWebservice.getInstance().getService("product/batchcheck");
		List Parmeter1 = Net_Parameters.getProductNumber(mLotno, mAreacode);

		// An exact "401" body (expired ticket) is kept, so onPostExecute sends Approve_Timeout.
	    return AsyncHttpNet.HttpPosService(service, Parmeter1 , mGlobal.TgtTicket , mGlobal.DeviceId);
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
        
        // Stays -1 when no case matches, which leads to the default branch. For example, a reply
        // of "TRUE" matches nothing because the comparison is case-sensitive, so it sends
        // ProductNumOther_FAILED.
        int i = -1;
        // "401" is a timeout; only "true" and "false" count as a verdict. Every other text,
        // including "", falls to ProductNumOther_FAILED. A switch on a null String throws, so the
        // null result of an exception is mapped to "" here.
        switch(result == null ? "" : result){
        case "401":
        	i = 0;
        	break;
        case "true":
        	i=1;
        	break;
        case "false":
        	i=2;
        	break;
        }
        switch(i)
        {
        	case 0:
    			// Only this message carries the reply text; the three other messages have no
    			// payload.
    			Message msg1 = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout,result);
            	msg1.sendToTarget();
    			break;
        	case 1:
	    		Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.ProductNumVerify_SUCCESS);
	    		msg2.sendToTarget();
        		break;
        	case 2:
	    		Message msg3 = UIHandler.getInstance().obtainMessage(UICommand.ProductNumVerify_FAILED);
	    		msg3.sendToTarget();
        		break;
        	default:
        		Message msg4 = UIHandler.getInstance().obtainMessage(UICommand.ProductNumOther_FAILED);
	    		msg4.sendToTarget();
        		break;
        }
            	
    }

	public void setLot_No(String lotno){
		mLotno = lotno;
	}
	public void setArea_Code(String areacode){
		mAreacode = areacode;
	}
}
