/*
 * Runs a background job that pauses one second, resolves the "member" service URL and hands any
 * non-null Contract to the UI handler as LOGIN_SUCCESS. Exceptions thrown during the work are
 * stored on the task rather than propagated, and onPostExecute sends nothing at all for a null
 * result.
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
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import org.json.JSONException;

public class GeneralTccPartnerListTask extends BaseAsyncTask<Void, Void, Contract> {
	private String Contractid = "";
	public GlobalVar mGlobal;
	String service = "";
	public GeneralTccPartnerListTask(Context context) {
		super(context);
		// The application object must be a GlobalVar, or this cast throws ClassCastException when
		// the task is constructed.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}
	@Override
	protected Contract doInBackground(Void... params) {
		Contract mResult = null;
		try {

			// Blocks the worker thread for one second before the service lookup; SystemClock.sleep
			// ignores interrupts, so the full pause always elapses.
			SystemClock.sleep(1000);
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

		service = CenterWebservice.getInstance().getService("member");

		return corder;

	}

	@Override
	protected void onPostExecute(Contract result) {
		super.onPostExecute(result);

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
