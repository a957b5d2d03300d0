/*
 * Fetches the member's bonus history from "member/bonuslist" as a list of Reward and reports it to
 * UIHandler. No caller input is needed beyond the ticket and device id held in GlobalVar.
 * doInBackground sleeps one second, calls doGetRequestAccountBonus and stores any exception.
 * onPostExecute then runs on the UI thread and picks the messages.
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
import com.mellerix.tccstore.task.LoadData.Reward;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class AccoutBonusTask extends BaseAsyncTask<Void, Void, List<Reward>> {
	public GlobalVar mGlobal;
	String service = "";

	public AccoutBonusTask(Context context) {
		super(context);

		// 獲取Global物件
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Reward> doInBackground(Void... params) {
		List<Reward> mBonus = null;
		try {
			SystemClock.sleep(1000);
			mBonus = doGetRequestAccountBonus();
		} catch (Exception e) {
			this.setException(e);
		}
		return mBonus;
	}

	private List<Reward> doGetRequestAccountBonus() throws RequestException,
			JSONException {

		List<Reward> mBonus = null;

		service = CenterWebservice.getInstance().getService("member/bonuslist");

		String raw = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket,
				mGlobal.DeviceId);

		if (raw != null) {

			// An exact "401" posts Approve_Timeout from this worker thread and leaves the list
			// null, so AccountBonus_FAILED follows later.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				// Gson needs the TypeToken to build Reward items inside a LinkedList. "[]" yields
				// an empty list that is reported as success. Malformed JSON throws from fromJson
				// and is kept by doInBackground.
				Type listType = new TypeToken<LinkedList<Reward>>() {
				}.getType();
				Gson gson = new Gson();
				mBonus = gson.fromJson(raw, listType);
			}
		}
		return mBonus;
	}

	@Override
	protected void onPostExecute(List<Reward> result) {
		super.onPostExecute(result);

		Exception e = this.getException();
		// An exception always leaves the result null, so Net_Status_FAILED is followed by
		// AccountBonus_FAILED.
		if (e != null) {

			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		// A null result covers a null body, a "401" reply, a JSON null body or a caught exception.
		// None of these is told apart in the FAILED message.
		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountBonus_SUCCESS, result);
			msg.sendToTarget();

		} else {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountBonus_FAILED, result);
			msg.sendToTarget();

		}

	}

}
