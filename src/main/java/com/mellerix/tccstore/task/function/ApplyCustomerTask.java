/*
 * Submits a customer registration form to the "form/customer" service in the background and
 * reports the outcome to the UI through UIHandler messages. A caller fills the four fields with
 * setRegisterData before execute. doInBackground waits one second, then posts the fields with the
 * ticket and device id held in GlobalVar, and stores any thrown exception with setException.
 * onPostExecute then reads that exception and the returned body to choose which command to send.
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

public class ApplyCustomerTask extends BaseAsyncTask<Void, Void, String> {
	public GlobalVar mGlobal;
	private String mName = null;
	private String mEmail = null;
	private String mPhone = null;
	private String mProvince = null;

	String service = "";

	public ApplyCustomerTask(final Context context) {
		super(context);
		// The application object must be a GlobalVar or this cast throws ClassCastException; its
		// TgtTicket and DeviceId go with every request.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		String mResult;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequestRegisterAccount();
		} catch (Exception e) {
			// The stored exception lets onPostExecute on the UI thread show the network-failure
			// toast, and the null result also routes it to ApplySignCustomer_FAILED.
			setException(e);
			mResult = null;
		}
		return mResult;
	}

	private String doGetRequestRegisterAccount() throws RequestException,
			JSONException {
		service = CenterWebservice.getInstance().getService("form/customer");
		List param = Net_Parameters.getRegisterData(mName,
				mEmail, mPhone, mProvince);

		String raw = AsyncHttpNet.HttpPosService(service, param,
				mGlobal.TgtTicket, mGlobal.DeviceId);
		// matches compares the whole string, so only a body of exactly "401" stays "401", which
		// onPostExecute reports as Approve_Timeout.
		if (raw == null) {
			raw = null;
		} else if (raw.matches("401")) {
			raw = "401";
		}

		return raw;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Exception e = getException();
		if (e != null) {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}
		// Any body that is neither null nor exactly "401" counts as success, so a body of "400" is
		// sent as ApplySignCustomer_SUCCESS with "400" as obj.
		if (result != null && result.matches("401")) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Approve_Timeout, result);
			msg.sendToTarget();
		} else if (result == null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.ApplySignCustomer_FAILED, result);
			msg.sendToTarget();
		} else {

			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.ApplySignCustomer_SUCCESS, result);
			msg.sendToTarget();
		}
	}

	/**
	 * Must run before execute because doInBackground reads these fields; any left unset reach
	 * Net_Parameters.getRegisterData as null.
	 */
	public void setRegisterData(String mName, String mEmail, String mPhone, String mProvince) {

		this.mName = mName;
		this.mEmail = mEmail;
		this.mPhone = mPhone;
		this.mProvince = mProvince;
	}
}
