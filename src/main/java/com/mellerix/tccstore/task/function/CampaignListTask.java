/*
 * Loads the campaign list from the "campaign/list" service and delivers it to the UI as a
 * List<Campaign> through UIHandler messages. doInBackground waits one second, performs the GET
 * with the ticket and device id from GlobalVar, and parses the JSON array with Gson into a
 * LinkedList. Exceptions are kept with setException for onPostExecute. No setter has to be called
 * before execute.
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
import com.mellerix.tccstore.task.LoadData.Campaign;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class CampaignListTask extends BaseAsyncTask<Void, Void, List<Campaign>> {
	public GlobalVar mGlobal;
	private String Device_Id = "";
	String service = "";

	public CampaignListTask(final Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Campaign> doInBackground(Void... params) {
		List<Campaign> mCampaignList;
		try {
			SystemClock.sleep(1000);
			mCampaignList = doGetRequestCampaignList();
		} catch (Exception e) {
			setException(e);
			mCampaignList = null;
		}
		return mCampaignList;
	}

	private List<Campaign> doGetRequestCampaignList() throws RequestException, JSONException {
		List<Campaign> mCampaignList = null;
		service = CenterWebservice.getInstance().getService("campaign/list");

		String strResult = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);

		if (strResult != null) {
			// A body of exactly "401" posts Approve_Timeout at once from the worker thread and
			// leaves the list null, so onPostExecute then sends CampaignList_FAILED with a null
			// obj.
			if (strResult.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, strResult);
				msg.sendToTarget();
			} else {
				// 解析建立 Campaign list Object
				Type listType = new TypeToken<LinkedList<Campaign>>() {
				}.getType();
				Gson gson = new Gson();
				mCampaignList = gson.fromJson(strResult, listType);
			}

		}
		return mCampaignList;
	}

	@Override
	protected void onPostExecute(List<Campaign> result) {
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
		// Gson turns an empty JSON array into an empty list rather than null, so "[]" is reported
		// as CampaignList_SUCCESS; only a null list reaches the failure branches.
		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.CampaignList_SUCCESS, result);
			msg.sendToTarget();

		} else if (e != null) {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.CampaignList_FAILED);
			msg.sendToTarget();

		} else {

			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.CampaignList_FAILED, result);
			msg.sendToTarget();

		}
	}

}
