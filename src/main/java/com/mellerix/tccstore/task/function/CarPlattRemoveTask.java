/*
 * Removes the plate set with setPlate by posting it to "vehicle/preference/remove", and reports
 * the outcome to the UI through UIHandler. doInBackground waits one second, calls
 * HttpPosServiceCode with the GlobalVar ticket and device id, and returns the status string.
 * Exceptions are kept with setException. The level chosen with setLevel picks the plain commands
 * for exactly "0" and the D_ prefixed commands otherwise, so both setters belong before execute.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

public class CarPlattRemoveTask extends BaseAsyncTask<Void, Void, String> {
	public GlobalVar mGlobal;
	String service = "";
	private String mPlate = "";
	private String level = "0";

	public CarPlattRemoveTask(final Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected String doInBackground(Void... params) {
		String mResult;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequest();
		} catch (Exception e) {
			setException(e);
			mResult = null;
		}
		return mResult;
	}

	private String doGetRequest() throws RequestException, JSONException {
		service = CenterWebservice.getInstance().getService("vehicle/preference/remove");

		// The parameter list is built by the same Net_Parameters.getLicensePlate call that
		// CarPlateNewTask uses for adding.
		List params = Net_Parameters.getLicensePlate(mPlate);
		String mResult = AsyncHttpNet.HttpPosServiceCode(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);

		if (mResult.matches("401")) {
			mResult = "401";
		}

		return mResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		Exception e = getException();

		// matches needs the whole string to be "0"; any other level, including an empty one, takes
		// the D_ branch.
		if (level.matches("0")) {
			if (e != null) {
				Toast.makeText(getContext(),
						getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Net_Status_FAILED);
				msg.sendToTarget();
			}

			// These checks do not exclude each other: "401" sends Approve_Timeout and then
			// Car_Plate_FAILED, because only exactly "200" reaches Remove_Car_Plate_SUCCESS.
			if (result != null && result.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, result);
				msg.sendToTarget();
			}
			if (result != null && result.matches("200")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Remove_Car_Plate_SUCCESS, result);
				msg.sendToTarget();
			} else {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Car_Plate_FAILED, result);
				msg.sendToTarget();
			}
		} else {
			if (e != null) {
				Toast.makeText(getContext(),
						getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.D_Net_Status_FAILED);
				msg.sendToTarget();
			}

			// This branch has its own D_Approve_Timeout, so for a non-"0" level every message the
			// task sends uses the D_ family.
			if (result != null && result.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.D_Approve_Timeout, result);
				msg.sendToTarget();
			}
			if (result != null && result.matches("200")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.D_Remove_Car_Plate_SUCCESS, result);
				msg.sendToTarget();
			} else {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.D_Car_Plate_FAILED, result);
				msg.sendToTarget();
			}
		}
	}

	public void setPlate(String Plate) {
		this.mPlate = Plate;
	}

	/**
	 * Read only in onPostExecute, so it can be set any time before the task finishes, but setting
	 * it before execute keeps the choice clear.
	 */
	public void setLevel(String mLevel) {
		this.level = mLevel;
	}

}
