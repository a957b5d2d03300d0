/*
 * Changes the account password by posting the old and new values set with setPwd to
 * "ecsso/resetPassword", then maps the reply to a UI command sent through UIHandler.
 * doInBackground waits one second and returns the raw body from HttpPosService. Any exception is
 * stored and shows up as a toast plus Net_Status_FAILED. onPostExecute turns the body into a
 * numeric code in a first switch and sends the message in a second.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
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

public class ChangePasswordTask extends BaseAsyncTask<Void, Void, String> {
	public GlobalVar mGlobal;
	private String OldPwd = null;
	private String NewPwd = null;

	String service = "";

	public ChangePasswordTask(final Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		String mResult;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequestChangePassword();
		} catch (Exception e) {
			setException(e);
			mResult = null;
		}
		return mResult;
	}

	private String doGetRequestChangePassword() throws RequestException, JSONException {
		service = CenterWebservice.getInstance().getService("ecsso/resetPassword");
		List param = Net_Parameters.getResetPassword(OldPwd, NewPwd);

		return AsyncHttpNet.HttpPosService(service, param,
				mGlobal.TgtTicket, mGlobal.DeviceId);

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (getException() != null) {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();
			UIHandler.getInstance()
					.obtainMessage(UICommand.Net_Status_FAILED).sendToTarget();
		}

		// -1 stays for any body not listed, so text such as "500" falls to default and sends
		// ChangePassword_FAILED.
		int pwd_result = -1;
		// A null result, such as after an exception, is switched as an empty string because
		// switching on a null String throws NullPointerException; it then matches no case.
		switch (result == null ? "" : result) {
		case "OK":
			pwd_result = 3;
			break;
        case "200":
			pwd_result = 2;
			break;
		case "400":
			pwd_result = 0;
			break;
		case "401":
			pwd_result = 1;
			break;
		}

		switch (pwd_result) {
		case 0:
			UIHandler.getInstance()
					.obtainMessage(UICommand.ChangePassword_FAILED, result)
					.sendToTarget();
			break;
		case 1:
			UIHandler.getInstance()
					.obtainMessage(UICommand.Approve_Timeout, result)
					.sendToTarget();
			break;
        // A bare "200" status and an "OK" body are both treated as success.
        case 2:
		case 3:
			UIHandler.getInstance()
					.obtainMessage(UICommand.ChangePassword_SUCCESS, result)
					.sendToTarget();
			break;
		default:
			UIHandler.getInstance()
					.obtainMessage(UICommand.ChangePassword_FAILED, result)
					.sendToTarget();
			break;
		}
	}

	/**
	 * Call before execute; otherwise both values stay null and reach
	 * Net_Parameters.getResetPassword as null.
	 */
	public void setPwd(String oPwd, String nPwd) {
		this.OldPwd = oPwd;
		this.NewPwd = nPwd;
	}

}
