/*
 * Requests a password reset for one account. setAcc supplies the account, doInBackground waits one
 * second and posts it to the ecsso/forgotPassword service, and onPostExecute maps the reply to
 * UIHandler messages. The reply is an array whose first entry is a status code and whose second
 * entry is the message forwarded to the UI. Any exception from the request is stored with
 * setException and read back in onPostExecute.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

public class ForgotPasswordTask extends BaseAsyncTask<Void, Void, String[]> {
    private String mAcc = "";
    String service = "";
    public ForgotPasswordTask(Context context) {
        super(context);
    }

    @Override
    protected String[] doInBackground(Void... params) {
        String[] mResult = null;
        try {
            SystemClock.sleep(1000L);
            // Unlike the ticketed tasks, this request goes through AsyncHttpNet.HttpPos with no
            // ticket or device id, and no network check runs first.
            mResult = doGetRequestForgotPassword();
        } catch (Exception ex) {
            setException(ex);
        }
        return mResult;
    }
    
    private String[] doGetRequestForgotPassword()throws RequestException {
        service = CenterWebservice.getInstance().getService("ecsso/forgotPassword");
        List postData = Net_Parameters.getForgotPasswordAcc(mAcc);
        return AsyncHttpNet.HttpPos(service, postData);
    }
    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        Exception ex = getException();
        if (ex != null) {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.break_message_09),
                    Toast.LENGTH_SHORT).show();
            Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
            msg.sendToTarget();
        }

        // Only a non-null array with a non-null message is routed by status: "200" posts
        // ForgotPassword_SUCCESS with the message, and every other code, including "400" and
        // "401", posts DATAERR with that same message.
        if(result!=null && result[1]!=null){
        	  switch (result[0]) {
              	case "200":
              		Message msg = UIHandler.getInstance().obtainMessage(UICommand.ForgotPassword_SUCCESS, result[1]);
                  	msg.sendToTarget();
              		break;        
                case "400":
                	Message msg1 = UIHandler.getInstance().obtainMessage(UICommand.DATAERR, result[1]);
                	msg1.sendToTarget();
              		break;
                case "401": 
                	Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.DATAERR, result[1]);
                	msg2.sendToTarget();
              		break;
                default:
                	Message msg3 = UIHandler.getInstance().obtainMessage(UICommand.DATAERR, result[1]);
                	msg3.sendToTarget();
              		break;
              }
        }else{
        	// Without a usable reply, a stored exception shows break_message_09 (after the toast
        	// above) and otherwise break_message_02; both paths post ForgotPassword_FAILED with no
        	// object.
        	if (ex != null) {
                Toast.makeText(getContext(),
                        getContext().getResources().getString(R.string.break_message_09),
                        Toast.LENGTH_SHORT).show();
                Message msg = UIHandler.getInstance().obtainMessage(UICommand.ForgotPassword_FAILED);
                msg.sendToTarget();
            } else {
                Toast.makeText(getContext(),
                        getContext().getResources().getString(R.string.break_message_02),
                        Toast.LENGTH_SHORT).show();
                Message msg = UIHandler.getInstance().obtainMessage(UICommand.ForgotPassword_FAILED);
                msg.sendToTarget();
            }
        }
    }
    
    
    /**
     * Must be called before the task runs; otherwise mAcc is still an empty string when the
     * request is built.
     */
    public void setAcc(String acc) {
        mAcc = acc;
    }

}
