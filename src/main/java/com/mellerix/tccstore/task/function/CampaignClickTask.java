/*
 * Fetches one campaign's details from "campaign/view/" followed by the id set with setCampaign_Id,
 * and hands the parsed CampaignClick to the UI through UIHandler. doInBackground sleeps one
 * second, issues the GET with the GlobalVar ticket and device id, and lets Gson map the JSON body
 * onto CampaignClick. A null body, a "401" body or a thrown exception all leave the result null.
 * onPostExecute turns that null into CampaignClick_FAILED, in addition to any status message
 * already sent.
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
import com.mellerix.tccstore.task.LoadData.CampaignClick;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;

import org.json.JSONException;

public class CampaignClickTask extends BaseAsyncTask<Void, Void, CampaignClick> {
	public GlobalVar mGlobal;
	/**
	 * Appended directly to the service path, so the id must be set before execute for the request
	 * to name a campaign.
	 */
	private String Campaign_Id = "";
	String service = "";

	public CampaignClickTask(final Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected CampaignClick doInBackground(Void... params) {
		CampaignClick mCampaignClick;
		try {
			SystemClock.sleep(1000);
			mCampaignClick = doGetRequestCampaignClick();
		} catch (Exception e) {
			setException(e);
			mCampaignClick = null;
		}
		return mCampaignClick;
	}

	private CampaignClick doGetRequestCampaignClick() throws RequestException, JSONException {
		CampaignClick mCampaignClick = null;
		service = CenterWebservice.getInstance().getService("campaign/view/") + Campaign_Id;

		String strResult = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);

		if (strResult != null) {
			// Approve_Timeout is posted here from the worker thread and the method then returns
			// null, so onPostExecute also shows the toast and posts CampaignClick_FAILED.
			if (strResult.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, strResult);
				msg.sendToTarget();
			} else {

				// 解析建立 CampaignClick Object
				Type listType = new TypeToken<CampaignClick>() {
				}.getType();
				Gson gson = new Gson();
				// The anonymous TypeToken subclass captures CampaignClick as the target type for
				// Gson.
				mCampaignClick = gson.fromJson(strResult, listType);
			}

		}
		return mCampaignClick;
	}

	@Override
	protected void onPostExecute(CampaignClick result) {
		super.onPostExecute(result);
		Exception e = getException();

		// An exception always comes with a null result, so this block and the e != null branch
		// below both run: two toasts, then Net_Status_FAILED followed by CampaignClick_FAILED with
		// no obj.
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
					UICommand.CampaignClick_SUCCESS, result);
			msg.sendToTarget();

		} else if (e != null) {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.CampaignClick_FAILED);
			msg.sendToTarget();

		} else {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.CampaignClick_FAILED, result);
			msg.sendToTarget();

		}
	}

	/**
	 * Call before execute; doInBackground reads Campaign_Id when it builds the URL.
	 */
	public void setCampaign_Id(String Campaign_id) {
		this.Campaign_Id = Campaign_id;
	}

}
