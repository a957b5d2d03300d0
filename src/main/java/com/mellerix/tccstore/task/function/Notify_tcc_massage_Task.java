/*
 * Fetches the article list from "article/list" using the global ticket and device id and parses it
 * with Gson into TccNotify items. Replies of "401" or "400" post Approve_Timeout instead of being
 * parsed. onPostExecute then reports Notify_Tcc_SUCCESS for any parsed list, empty or not, and
 * Notify_Tcc_FAILED for a null result, after a toast and Net_Status_FAILED when an exception was
 * stored.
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
import com.mellerix.tccstore.task.LoadData.TccNotify;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class Notify_tcc_massage_Task extends
		BaseAsyncTask<Void, Void, List<TccNotify>> {
	public GlobalVar mGlobal;
	String service = "";

	public Notify_tcc_massage_Task(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<TccNotify> doInBackground(Void... params) {
		List<TccNotify> mList = null;
		try {

			SystemClock.sleep(1000);
			mList = doGetRequest();

		} catch (Exception e) {
			// store exception in AsyncTask
			setException(e);
		}
		return mList;
	}

	private List<TccNotify> doGetRequest() throws RequestException,
			JSONException {
		List<TccNotify> corder = null;
		List<TccNotify> mList = null;
		service = CenterWebservice.getInstance().getService("article/list");
		String raw = AsyncHttpNet.HttpGetService(service, null,
				mGlobal.TgtTicket, mGlobal.DeviceId);
		if (raw != null) {
			// Unlike the notify task, a "400" body is treated like "401". matches needs the whole
			// body to equal the digits, so a JSON body that merely contains them is still parsed.
			if (raw.matches("401") || raw.matches("400")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				// The TypeToken subclass keeps the LinkedList<TccNotify> element type at runtime
				// for Gson.
				Type listType = new TypeToken<LinkedList<TccNotify>>() {
				}.getType();
				Gson gson = new Gson();
				mList = gson.fromJson(raw, listType);
			}

			// A null raw skips parsing, so corder stays null and the UI gets Notify_Tcc_FAILED.
			corder = mList;
		}

		return corder;

	}

	@Override
	protected void onPostExecute(List<TccNotify> result) {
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

		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Notify_Tcc_SUCCESS, result);
			msg.sendToTarget();
		} else {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Notify_Tcc_FAILED, result);
			msg.sendToTarget();
		}

	}

}
