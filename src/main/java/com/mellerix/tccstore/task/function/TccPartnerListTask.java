/*
 * Loads the "partner/mylist" list with the GlobalVar ticket and device id, after a one-second
 * pause, and posts the result to the UI handler. A reply of exactly "401" sends Approve_Timeout
 * straight from the worker thread and leaves the list null. Any other reply is parsed by Gson as a
 * list of Partners. onPostExecute sends Partner_Count_SUCCESS for a non-null list, even an empty
 * one, and Partner_FAILED otherwise, so a 401 or an exception also ends with Partner_FAILED.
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
import com.mellerix.tccstore.task.LoadData.Partners;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class TccPartnerListTask extends
		BaseAsyncTask<Void, Void, List<Partners>> {// 伙伴列表任务

	public GlobalVar mGlobal;
	String service = "";


	public TccPartnerListTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Partners> doInBackground(Void... params) {
		List<Partners> mResult = null;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequestContractList();
		} catch (Exception e) {
			// Request failures and parse errors from the JSON body both end up here, and the list
			// stays null.
			setException(e);
		}
		return mResult;
	}

	/**
	 * 我推荐的伙伴列表
	 * 
	 * @throws RequestException
	 * @throws JSONException
	 */
	private List<Partners> doGetRequestContractList()
			throws RequestException, JSONException {
		List<Partners> mList = null;
		service = CenterWebservice.getInstance().getService("partner/mylist");
		String Result = AsyncHttpNet.HttpGetService(service, null,
				mGlobal.TgtTicket,mGlobal.DeviceId);
		if (Result != null) {
			// matches() needs a full match, so only the exact text "401" counts as an expired
			// ticket.
			if (Result.matches("401")) {
				Message msg = UIHandler.getInstance()
						.obtainMessage(UICommand.Approve_Timeout, Result);
				msg.sendToTarget();
			} else {
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// Partners objects rather than generic maps.
				Type listType = new TypeToken<LinkedList<Partners>>() {
				}.getType();
				Gson gson = new Gson();
				mList = gson.fromJson(Result, listType);
			}				
		}
		return mList;
	}

	@Override
	protected void onPostExecute(List<Partners> result) {
		super.onPostExecute(result);
		Exception e = getException();
		if (e != null) {
			// The toast and Net_Status_FAILED come first; result is null then, so Partner_FAILED
			// follows.
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09), 
					Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}
		Message msg=null;
		if (result != null) {
			msg = UIHandler.getInstance().obtainMessage(
					UICommand.Partner_Count_SUCCESS, result);
			msg.sendToTarget();			
		} else {
			msg = UIHandler.getInstance().obtainMessage(
					UICommand.Partner_FAILED, result);
			msg.sendToTarget();
		}
	


	}

}
