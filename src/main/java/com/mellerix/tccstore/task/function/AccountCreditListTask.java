/*
 * Loads one customer's consumption records as a list of Credit and reports them to UIHandler.
 * set_CustomerId must be called before execute, because the id is appended to the service path. An
 * unset id is appended as the text "null". doInBackground sleeps a second, runs the GET and keeps
 * any exception. onPostExecute then shows a toast and posts the outcome on the UI thread.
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
import com.mellerix.tccstore.task.LoadData.Credit;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/*
 * 消費記錄
 */
public class AccountCreditListTask extends BaseAsyncTask<Void, Void, List<Credit>> {
	public GlobalVar mGlobal;
	/**
	 * Path suffix for the request; null until set_CustomerId runs.
	 */
	private String customer_id;
	String service = "";

	public AccountCreditListTask(Context context) {
		super(context);

		// 獲取Global物件
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Credit> doInBackground(Void... params) {
		List<Credit> mCredit = null;
		try {
			SystemClock.sleep(1000);
			mCredit = doGetRequestHistoryOrderList();
		} catch (Exception e) {
			this.setException(e);
		}
		return mCredit;
	}

	private List<Credit> doGetRequestHistoryOrderList() throws RequestException, JSONException {
		List<Credit> mCredit = null;

		service = CenterWebservice.getInstance().getService("member/customercredit/") + customer_id;

		String raw = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);

		if (raw != null) {
			// A reply of exactly "401" posts Approve_Timeout straight from the background thread
			// and leaves the list null. onPostExecute therefore also sends
			// AccountCreditList_FAILED.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				// The anonymous TypeToken keeps the generic type, so Gson builds Credit objects
				// rather than maps. A body of "[]" gives an empty list, which still counts as
				// success, while a body of "null" gives null.
				Type listType = new TypeToken<LinkedList<Credit>>() {
				}.getType();
				Gson gson = new Gson();
				mCredit = gson.fromJson(raw, listType);
			}
		}
		return mCredit;
	}

	@Override
	protected void onPostExecute(List<Credit> result) {
		super.onPostExecute(result);

		Exception e = this.getException();
		// An exception leaves the result null, so the toast and Net_Status_FAILED are followed by
		// AccountCreditList_FAILED.
		if (e != null) {

			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED, null);
			msg.sendToTarget();
		}

		if (result != null) {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountCreditList_SUCCESS, result);
			msg.sendToTarget();

		} else {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountCreditList_FAILED, result);
			msg.sendToTarget();

		}

	}

	public void set_CustomerId(String id) {
		customer_id = id;
	}

}
