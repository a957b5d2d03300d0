/*
 * Loads the home screen data from "home" or, for a logged-in user, "home/login". It classifies the
 * raw reply into a status code and parses it with Gson into a HomeInfo, which is kept only if it
 * has at least one bulletin. The code field links the two halves: it is set in the background step
 * and read in onPostExecute to choose between Data_NO_AUTH and a generic network failure when an
 * exception was stored.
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
import com.mellerix.tccstore.task.LoadData.HomeInfo;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class HomeInfoTask extends BaseAsyncTask<Void, Void, HomeInfo> {
	public GlobalVar mGlobal;
	String service = "";
	String code = "";
	/**
	 * setLoginState must be called before execute: a null Boolean throws on unboxing in the
	 * background step, the catch stores it, and code stays "", so the failure is reported as
	 * Net_Status_Type_FAILED.
	 */
	private Boolean loginState;

	public HomeInfoTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected HomeInfo doInBackground(Void... params) {
		HomeInfo mHomeInfo = null;
		try {
			SystemClock.sleep(1000);

			mHomeInfo = doGetRequestHomeInfo();

		} catch (Exception e) {
			// store exception in AsyncTask
			setException(e);
		}
		return mHomeInfo;
	}

	private HomeInfo doGetRequestHomeInfo() throws RequestException,
			JSONException {
		if (!loginState) {
			service = CenterWebservice.getInstance().getService("home");
		} else {
			CenterWebservice.getInstance().getHostUrl();
			service = CenterWebservice.getInstance().getService("home/login");
		}
		String raw = AsyncHttpNet.HttpGetService(service, null,
				mGlobal.TgtTicket, mGlobal.DeviceId);
		// A reply of exactly "401", "404", "400" or "500" is kept as the code; anything else,
		// including a JSON body, counts as "200". A null raw throws here instead.
		switch (raw) {
		case "401":
		case "404":
		case "400":
		case "500":
			code = raw;
			break;
		default:
			code = "200";
			break;
		}
		new TypeToken<HomeInfo>() {
		}.getType();
		Gson gson = new Gson();
		// A bare status such as "404" is not a JSON object, so Gson throws here; the stored
		// exception together with code "404" yields Data_NO_AUTH in onPostExecute.
		HomeInfo mHomeInfo = gson.fromJson(raw, HomeInfo.class);

		if (mHomeInfo != null) {
			int news = mHomeInfo.getBulletins().size();
			// A reply with zero bulletins is treated as no data and returns null.
			if (news < 1) {
				mHomeInfo = null;
			}
		}

		return mHomeInfo;
	}

	@Override
	protected void onPostExecute(HomeInfo result) {
		super.onPostExecute(result);
		Exception e = getException();
		if (e != null) {
			switch (code) {
			case "404":
				Message msg0 = UIHandler.getInstance().obtainMessage(
						UICommand.Data_NO_AUTH);
				msg0.sendToTarget();
				break;

			default:
				Toast.makeText(getContext(),
						getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();
				Message msg1 = UIHandler.getInstance().obtainMessage(
						UICommand.Net_Status_Type_FAILED);
				msg1.sendToTarget();
				break;
			}
		}

		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.HomeInfoRead_SUCCESS, result);
			msg.sendToTarget();
		} else {
			// Both branches post HomeInfoRead_FAILED; only the one without an exception attaches
			// the (null) result as the message object.
			if (e != null) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.HomeInfoRead_FAILED);
				msg.sendToTarget();
			} else {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.HomeInfoRead_FAILED, result);
				msg.sendToTarget();
			}

		}

	}

	public void setLoginState(Boolean login) {
		loginState = login;
	}
}
