/*
 * Posts a rating and a message for one partner to "partner/comment/add" and forwards the raw reply
 * text to UIHandler. setPartnerId, setRate and setMessage fill the three values before execute.
 * Any value left unset reaches getEvaluate as an empty string, since the fields start as "". The
 * form list goes out through HttpPosService with the ticket and device id from GlobalVar.
 * onPostExecute sorts the reply into expired login, failure or success.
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

public class AddPartnerEvaluateTask extends BaseAsyncTask<Void, Void, String> {
	public GlobalVar mGlobal;
	private String partner_id = "";
	private String rate = "";
	private String message = "";
	String service = "";

	public AddPartnerEvaluateTask(Context context) {
		super(context);

		// 獲取Global物件
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		String mResult = null;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequestEvaluateResult();
		} catch (Exception e) {
			this.setException(e);
		}
		return mResult;
	}

	private String doGetRequestEvaluateResult() throws RequestException,
			JSONException {
		String mResult = null;

		service = CenterWebservice.getInstance().getService(
				"partner/comment/add");

		// Values are passed in the order partner id, rate, message.
		List mNameValuePairs = Net_Parameters.getEvaluate(
				partner_id, rate, message);

		String raw = AsyncHttpNet.HttpPosService(service, mNameValuePairs,
				mGlobal.TgtTicket, mGlobal.DeviceId);

		// A null reply stays null and leads to AddPartnerEvaluate_FAILED.
		if (raw == null) {
			mResult = null;
		} else {

			// A "401" reply is returned as "401", so onPostExecute reports the expired login.
			if (raw.matches("401")) {
				mResult = "401";
			} else {
				mResult = raw;
			}
		}

		return mResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		Exception e = this.getException();
		// An exception leaves the result null, so the failure branch below runs too. It shows a
		// second toast and sends AddPartnerEvaluate_FAILED with no object.
		if (e != null) {
			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		if (result != null && result.matches("401")) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Approve_Timeout, result);
			msg.sendToTarget();
			// A "401" ends with Approve_Timeout alone. Otherwise only null or the exact text "ERROR"
			// counts as failure. Any other body, including an empty one, is passed on as
			// AddPartnerEvaluate_SUCCESS.
		} else if (result == null || "ERROR".equals(result)) {
			if (e != null) {
				Toast.makeText(
						getContext(),
						getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.AddPartnerEvaluate_FAILED);
				msg.sendToTarget();

			} else {

				Toast.makeText(
						getContext(),
						getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.AddPartnerEvaluate_FAILED, result);
				msg.sendToTarget();
			}
		} else {

			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.AddPartnerEvaluate_SUCCESS, result);
			msg.sendToTarget();
		}
	}

	/**
	 * Stored as is and read only when the request is built in doInBackground.
	 */
	public void setPartnerId(String shopId) {
		partner_id = shopId;
	}

	public void setRate(String shopRate) {
		rate = shopRate;
	}

	public void setMessage(String shopMessage) {
		message = shopMessage;
	}
}
