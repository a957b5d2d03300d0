/*
 * Fetches the member's gold history from "member/goldlist" as a list of Reward and sends it to
 * UIHandler. Like the other member tasks, it uses only the ticket and device id from GlobalVar.
 * doInBackground waits one second, calls doGetRequestAccountGolds and stores any exception.
 * onPostExecute reports the outcome on the UI thread.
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

public class AccoutGoldsTask extends BaseAsyncTask<Void, Void, List<Reward>> {
	public GlobalVar mGlobal;
	String service = "";

	public AccoutGoldsTask(Context context) {
		super(context);
		// 獲取Global物件
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Reward> doInBackground(Void... params) {
		List<Reward> mGolds = null;
		try {
			SystemClock.sleep(1000);
			mGolds = doGetRequestAccountGolds();
		} catch (Exception e) {
			this.setException(e);
		}
		return mGolds;
	}

	private List<Reward> doGetRequestAccountGolds() throws RequestException, JSONException {

		List<Reward> mGolds = null;

		service = CenterWebservice.getInstance().getService("member/goldlist");

		String raw = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket,
				mGlobal.DeviceId);

		if (raw != null) {
			// A body of exactly "401" signals an expired login. Approve_Timeout is posted here and
			// null is returned, so AccountGolds_FAILED is also sent later.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				// The TypeToken carries LinkedList<Reward> to Gson. An empty array is a successful
				// empty list, while a JSON null body returns null and counts as failure.
				Type listType = new TypeToken<LinkedList<Reward>>() {
				}.getType();
				Gson gson = new Gson();
				mGolds = gson.fromJson(raw, listType);

			}
		}
		return mGolds;
	}

	@Override
	protected void onPostExecute(List<Reward> result) {
		super.onPostExecute(result);

		Exception e = this.getException();
		// Because the result is null after any exception, this toast and Net_Status_FAILED are
		// always paired with AccountGolds_FAILED.
		if (e != null) {

			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountGolds_SUCCESS, result);
			msg.sendToTarget();

		} else {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountGolds_FAILED, result);
			msg.sendToTarget();

		}

	}
}
