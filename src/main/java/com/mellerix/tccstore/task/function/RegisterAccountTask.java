/*
 * Posts a new member's name, email and phone to the registration form and reports the server's
 * answer. setRegisterData must be called before execute. HttpPosService2 returns a String array
 * that onPostExecute reads as a status in element 0 and a message in element 1. Status "200" sends
 * RegisterAccount_SUCCESS with the whole array. Any other status sends DATAERR with element 1.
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

public class RegisterAccountTask extends BaseAsyncTask<Void, Void, String[]>{

	private String mName = null;
	private String mEmail = null;
	private String mPhone = null;
	
	String service = "";
	
	public GlobalVar mGlobal;
	
	public RegisterAccountTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected String[] doInBackground(Void... params) {
		String[] mResult = null;
		try {
            SystemClock.sleep(1000);
            mResult = doGetRequestRegisterAccount();
        } catch (Exception e) {
            setException(e);
        }
		return mResult;
	}
	
	private String[] doGetRequestRegisterAccount() throws RequestException, JSONException{
		
		service =  CenterWebservice.getInstance().getService("form/member");
		// The fourth field is always the empty string.
		List Parmeter1 = Net_Parameters.getRegisterData(mName,mEmail,mPhone,"");

	    // The array is returned unchanged; this task does no "401" handling of its own.
	    return AsyncHttpNet.HttpPosService2(service, Parmeter1 , mGlobal.TgtTicket , mGlobal.DeviceId);
	}
	
	@Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        Exception e = getException();
        
        if(e!=null){
        	Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09), Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
			// The result is null after an exception, so Net_Status_FAILED alone reports it.
			return;
        }
        
        int i = -1;
        // For {"200","ok"}, i becomes 0. For {"500","bad"}, i stays -1 and DATAERR carries "bad",
        // so the array needs at least two elements on that path.
        switch(result[0]){
        case "200":
        	i=0;
        	break;
        default:
        	i=-1;
        	break;
        }
        switch(i)
        {
        	case 0:
	    		// The whole array is sent, not just the message.
	    		Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.RegisterAccount_SUCCESS,result);
	    		msg2.sendToTarget();	    		
        		break;
        	default:
        		Message msg4 = UIHandler.getInstance().obtainMessage(UICommand.DATAERR,result[1]);
	    		msg4.sendToTarget();
        		break;
        }
            	
    }
	  
	public void setRegisterData(String name, String email, String phone){
		mName = name;
		mEmail = email;
		mPhone = phone;
	}
}
