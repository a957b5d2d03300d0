/*
 * Logs in in two steps. A POST of the id and password to the ticket service returns a status and a
 * ticket, and that ticket then fetches the member record. The ticket, member and account id are
 * written into the shared GlobalVar only when both steps succeed, so later tasks that send
 * mGlobal.TgtTicket use the new session. onPostExecute posts LOGIN_SUCCESS with the member, or
 * DATAERR otherwise.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.CustomerBase;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.Service;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

public class LoginTask extends
		BaseAsyncTask<Void, Void, CustomerBase> {
	private String mId = "";
	private String mPassword = "";
	public GlobalVar mGlobal;
	String service = "";

	public LoginTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected CustomerBase doInBackground(Void... params) {
		CustomerBase mCustomerBase = null;
		try {

			SystemClock.sleep(1000);
			// req[0] is the status code, req[1] the granted ticket
			String[] req = doGetRequestTGT();
			switch (req[0]) {
			case "200":
				// A "200" with a null ticket skips the member request and leaves the result null.
				if (req[1] != null) {
					// The ticket is passed in explicitly because the global is only updated
					// afterwards. The globals are set only when the member came back.
					mCustomerBase = doGetRequestMember(req[1]);
					if (mCustomerBase != null) {
						mGlobal.TgtTicket = req[1];
						mGlobal.vCustomerBase = mCustomerBase;
						mGlobal.mAccount = mId;
					}
				}
				break;
			// Any status other than "200" posts DATAERR from here; because the result is then
			// null, onPostExecute posts DATAERR as well.
			default:
				Message msgs = UIHandler.getInstance().obtainMessage(
						UICommand.DATAERR, getContext().getResources().getString(R.string.break_message_02));
				msgs.sendToTarget();
				break;
			}

		} catch (Exception e) {
			// store exception in AsyncTask
			setException(e);
		}
		return mCustomerBase;
	}

	private String[] doGetRequestTGT() throws RequestException {
		service = Service.Pref.ssoTicket;
		// The post data is built from mId and mPassword as set by setId and setPassword; both
		// default to "" if never set.
		List postData = Net_Parameters.getLogin(mId, mPassword);
		return AsyncHttpNet.HttpPos(service, postData);
	}

	private CustomerBase doGetRequestMember(String Ticket) throws RequestException {
		service = CenterWebservice.getInstance().getService("member");
		String raw = AsyncHttpNet.HttpGetService(service, null,
				Ticket, mGlobal.DeviceId);
		// matches is a whole-string regex match, so a body of exactly "401" or "400", or a null
		// body, gives no member.
		if (raw != null && !raw.matches("401") && !raw.matches("400")) {
			return JsonUtil.parse(CustomerBase.class, raw);
		}
		return null;
	}

	@Override
	protected void onPostExecute(CustomerBase result) {
		super.onPostExecute(result);
		
		Exception e = getException();
		// A stored exception sends Net_Status_FAILED and then, because the result is null,
		// DATAERR.
		if (e != null) {
			Message msg0 = UIHandler.getInstance().obtainMessage(
					UICommand.Net_Status_FAILED);
			msg0.sendToTarget();
		}

		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.LOGIN_SUCCESS, result);
			msg.sendToTarget();
		} else {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.DATAERR, getContext().getResources().getString(R.string.break_message_02));
			msg.sendToTarget();
		}

	}

	public void setId(String id) {
		mId = id;
	}

	public void setPassword(String pw) {
		mPassword = pw;
	}
}
