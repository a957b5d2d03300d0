/*
 * Fetches one partner's details. The id given to setPartner is appended to the "partner/view/"
 * service URL, the GET carries the global ticket and device id, and the JSON reply is parsed into
 * a PartnerFormat. onPostExecute always ends with either Partner_SUCCESS or Partner_FAILED, and
 * shows a toast and posts Net_Status_FAILED first when an exception was stored.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.PartnerFormat;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class GeneralTccPartnerTask extends
		BaseAsyncTask<Void, Void, PartnerFormat> {
	private String partner = "";
	public GlobalVar mGlobal;
	String service = "";

	public GeneralTccPartnerTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected PartnerFormat doInBackground(Void... params) {
		PartnerFormat mResult = null;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequest();
		} catch (Exception e) {
			// store exception in AsyncTask
			setException(e);
		}
		return mResult;
	}

	private PartnerFormat doGetRequest() throws RequestException,
			JSONException {
		PartnerFormat corder = null;
		PartnerFormat mPartner = null;
		// With partner "P7" the path ends in "partner/view/P7"; if setPartner was never called
		// before execute, the bare prefix is requested.
		service = CenterWebservice.getInstance().getService("partner/view/")  + partner;

		String raw = AsyncHttpNet.HttpGetService(service, null,
				mGlobal.TgtTicket, mGlobal.DeviceId);
		if (raw != null) {
			// matches is a whole-string regex match, so only a body of exactly "401" posts
			// Approve_Timeout; mPartner then stays null and onPostExecute posts Partner_FAILED as
			// well. A null raw skips this block and also returns null.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				mPartner = JsonUtil.parse(PartnerFormat.class,
						raw);
			}
			corder = mPartner;
		}

		return corder;

	}

	@Override
	protected void onPostExecute(PartnerFormat result) {
		super.onPostExecute(result);

		Exception e = getException();
		// An exception leaves the result null, so the toast and Net_Status_FAILED are followed by
		// Partner_FAILED.
		if (e != null) {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Partner_SUCCESS, result);
			msg.sendToTarget();
		}
		else {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Partner_FAILED, result);
			msg.sendToTarget();
		}

	}

	public void setPartner(String partner_id) {
		partner = partner_id;
	}

}
