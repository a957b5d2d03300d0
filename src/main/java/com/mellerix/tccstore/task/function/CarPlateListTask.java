/*
 * Retrieves the saved licence plates from "vehicle/preference/list" as a list of strings and
 * reports them to the UI through UIHandler. The level field, set with setLevel before execute,
 * decides which family of commands onPostExecute sends. "0" selects the plain commands and any
 * other value selects the D_ prefixed ones. doInBackground waits one second, sends the GET with
 * GlobalVar's ticket and device id, and lets Gson parse the JSON array into a LinkedList.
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
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class CarPlateListTask extends BaseAsyncTask<Void, Void, List<String>> {
	public GlobalVar mGlobal;
	String service = "";
	/**
	 * Compared with matches, so only the exact string "0" selects the plain commands; "00" or "1"
	 * selects the D_ commands.
	 */
	private String level = "0";

	public CarPlateListTask(final Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		List<String> mResult;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequest();
		} catch (Exception e) {
			setException(e);
			mResult = null;
		}
		return mResult;
	}

	private List<String> doGetRequest() throws RequestException, JSONException {
		List<String> StrList = null;
		service = CenterWebservice.getInstance().getService("vehicle/preference/list");

		String mResult = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);

		// Approve_Timeout here is always the plain command whatever the level, and the list stays
		// null, so onPostExecute follows with the NotData command for the current level.
		if (mResult != null && mResult.matches("401")) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Approve_Timeout, null);
			msg.sendToTarget();
		} else if (mResult == null) {
			StrList = null;
		} else {

			// 解析建立 String list Object
			Gson gson = new Gson();
			Type listType = new TypeToken<LinkedList<String>>() {
			}.getType();
			StrList = gson.fromJson(mResult, listType);

		}
		return StrList;

	}

	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
		Exception e = getException();
		if (level.matches("0")) {
			if (e != null) {
				Toast.makeText(getContext(),
						getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Net_Status_FAILED);
				msg.sendToTarget();
			}

			// A null list from a null body, a "401" body or an exception sends Car_Plate_NotData;
			// an empty JSON array yields an empty list and still sends Get_Car_Plate_SUCCESS.
			if (result != null) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Get_Car_Plate_SUCCESS, result);
				msg.sendToTarget();
			} else {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Car_Plate_NotData, result);
				msg.sendToTarget();
			}
		} else {
			// Same flow as the level "0" branch, with each command replaced by its D_ counterpart.
			if (e != null) {
				Toast.makeText(getContext(),
						getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.D_Net_Status_FAILED);
				msg.sendToTarget();
			}

			if (result != null) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.D_Get_Car_Plate_SUCCESS, result);
				msg.sendToTarget();
			} else {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.D_Car_Plate_NotData, result);
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Call before execute; only onPostExecute reads level.
	 */
	public void setLevel(String mLevel) {
		this.level = mLevel;
	}

}
