/*
 * Fetches the member's reward totals on a background thread, copies the bonus and gold counts into
 * the shared GlobalVar, and posts the parsed Bonus to UIHandler. doInBackground waits one second,
 * calls doGetRequestAccountDetail, and stores any exception with setException instead of throwing.
 * onPostExecute then reads that exception on the UI thread and picks which UICommand messages to
 * send.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.Bonus;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class AccountBonusAndGoldsTask extends BaseAsyncTask<Void, Void, Bonus> {
	public GlobalVar mGlobal;
	String service = "";
	/**
	 * Reply from HttpGetService2: index 0 holds the status code as text and index 1 the body that
	 * Gson parses.
	 */
	String[] raw;

	public AccountBonusAndGoldsTask(Context context) {
		super(context);

		// 獲取Global物件
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected Bonus doInBackground(Void... params) {
		Bonus mBonus = null;
		try {
			SystemClock.sleep(1000);
			mBonus = doGetRequestAccountDetail();
		} catch (Exception e) {
			this.setException(e);
		}
		return mBonus;
	}

	private Bonus doGetRequestAccountDetail() throws RequestException,
			JSONException {

		Bonus mBonus = null;

		service = CenterWebservice.getInstance().getService("member/reward");

		raw = AsyncHttpNet.HttpGetService2(service, null, mGlobal.TgtTicket,
				mGlobal.DeviceId);

		// Only "200" and "201" are parsed. Any other status leaves mBonus null, so onPostExecute
		// sends AccountBonusAndGolds_FAILED and GlobalVar keeps its old counts.
		switch (raw[0]) {
			case "200":
			case "201":
				Gson gson = new Gson();
				mBonus = gson.fromJson(raw[1], Bonus.class);

				// matches needs the whole text to be "Y". Any other value resets the bonus to 0
				// and takes gold from the 2017 field. A non-numeric count makes Integer.valueOf
				// throw NumberFormatException, which doInBackground stores.
				if (mBonus.getShow2016().matches("Y")) {
					mGlobal.Bouns = Integer.valueOf(mBonus.getLottery2016());
					mGlobal.Gold = Integer.valueOf(mBonus.getGold2016());
				} else {
					mGlobal.Bouns = 0;
					mGlobal.Gold = Integer.valueOf(mBonus.getGold2017());
				}

				break;
			default:
				break;
		}
		return mBonus;
	}

	@Override
	protected void onPostExecute(Bonus result) {
		super.onPostExecute(result);

		Exception e = this.getException();
		// After an exception the result is always null, so this Net_Status_FAILED is followed by
		// AccountBonusAndGolds_FAILED below.
		if (e != null) {
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		if (result != null) {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountBonusAndGolds_SUCCESS, result);
			msg.sendToTarget();

		} else {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountBonusAndGolds_FAILED);
			msg.sendToTarget();

		}

	}
}
