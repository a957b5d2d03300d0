/*
 * Follows the same flow as the partner list task but checks the network first and reports
 * failures. The work runs in doInBackground, any exception is stored on the task, and
 * onPostExecute turns that stored exception and the result into UI handler messages.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.Contract;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.HttpUtils;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class GeneralTccPartnerRemarkTask extends
		BaseAsyncTask<Void, Void, Contract> {
	private String Contractid = "";
	public GlobalVar mGlobal;
	String service = "";

	public GeneralTccPartnerRemarkTask(Context context) {
		super(context);
		// Holds the application object cast to GlobalVar; the cast fails at construction if the
		// application is of another class.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected Contract doInBackground(Void... params) {
		Contract mResult = null;
		try {

			SystemClock.sleep(1000);
			// The network check comes before the service lookup, so anything it throws skips the
			// lookup, is stored by the catch below and later leads to Net_Status_FAILED.
			HttpUtils.checkNetworkAlive(getContext());
			mResult = doGetRequestContractList();

		} catch (Exception e) {
			// store exception in AsyncTask
			setException(e);
		}
		return mResult;
	}

	private Contract doGetRequestContractList()
			throws RequestException, JSONException {
		Contract corder = null;

		// The resolved URL is kept in the service field and overwritten on each call.
		service = CenterWebservice.getInstance().getService("member");

		return corder;

	}

	@Override
	protected void onPostExecute(Contract result) {
		super.onPostExecute(result);

		// A stored exception posts Net_Status_FAILED. Only a non-null result posts LOGIN_SUCCESS;
		// null results send nothing else to the UI handler.
		if (getException() != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}
		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.LOGIN_SUCCESS, result);
			msg.sendToTarget();
		}

	}

	public void setContract_Id(String Contract_id) {
		Contractid = Contract_id;
	}

}
