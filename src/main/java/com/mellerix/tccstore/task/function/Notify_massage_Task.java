/*
 * Fetches the notification list from "notify/query" with the global ticket and device id and
 * parses the reply with Gson into a list of Notify. onPostExecute posts Notify_SUCCESS with the
 * list whenever one was parsed and Notify_FAILED otherwise, after a toast and Net_Status_FAILED if
 * an exception was stored.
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
import com.mellerix.tccstore.task.LoadData.Notify;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class Notify_massage_Task extends BaseAsyncTask<Void, Void, List<Notify>> {
	public GlobalVar mGlobal;
	String service = "";

	public Notify_massage_Task(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Notify> doInBackground(Void... params) {
		List<Notify> mList = null;
		try {

			SystemClock.sleep(1000);
			mList = doGetRequest();

		} catch (Exception e) {
			// store exception in AsyncTask
			setException(e);
		}
		return mList;
	}

	private List<Notify> doGetRequest()
			throws RequestException, JSONException {
		List<Notify> corder = null;
		List<Notify> mList = null;
		service = CenterWebservice.getInstance().getService("notify/query");
		String raw = AsyncHttpNet.HttpGetService(service, null,
				mGlobal.TgtTicket, mGlobal.DeviceId);
		if (raw != null) {
			// Only a body of exactly "401" posts Approve_Timeout; mList stays null, so the result
			// is null and onPostExecute also posts Notify_FAILED.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				Type listType = new TypeToken<LinkedList<Notify>>() {
				}.getType();
				Gson gson = new Gson();
				// Gson.fromJson returns null for an empty string, which also ends as
				// Notify_FAILED.
				mList = gson.fromJson(raw, listType);
			}

			// There is no size check here: a reply of "[]" yields an empty, non-null list and is
			// reported as Notify_SUCCESS.
			corder = mList;
		}

		return corder;

	}

	@Override
	protected void onPostExecute(List<Notify> result) {
		super.onPostExecute(result);

		Exception e = getException();
		// Any exception thrown in the background step, including a Gson parse error, leaves the
		// result null, so the failure toast and Net_Status_FAILED are followed by Notify_FAILED.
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
					UICommand.Notify_SUCCESS, result);
			msg.sendToTarget();
		} else {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Notify_FAILED, result);
			msg.sendToTarget();
		}

	}

}
