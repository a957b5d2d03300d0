/*
 * Loads a member's credit records and, from the same reply, refreshes the shared bonus and gold
 * counts in GlobalVar. setCustomer_id supplies the id appended to the "member/credit/" path and
 * must be called before execute. doInBackground sleeps a second, runs doGetRequestAccountDetail
 * and keeps any exception. onPostExecute shows a toast on every failure path and ends with
 * AccountDetail_SUCCESS or AccountDetail_FAILED.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 會員資料
*/
public class AccountDetailTask extends BaseAsyncTask<Void, Void, List<Credit>> {
	public GlobalVar mGlobal;
	private String customer_id = null;
	String service = "";

	public AccountDetailTask(Context context) {
		super(context);

		// 獲取Global物件
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Credit> doInBackground(Void... params) {
		List<Credit> mCredit = null;
		try {
			SystemClock.sleep(1000);
			mCredit = doGetRequestAccountDetail();
		} catch (Exception e) {
			this.setException(e);
		}
		return mCredit;
	}

	private List<Credit> doGetRequestAccountDetail() throws RequestException, JSONException {
		List<Credit> mList = null;

		// A customer_id still null is appended as the text "null".
		service = CenterWebservice.getInstance().getService("member/credit/") + customer_id;

		String raw = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);

		if (raw != null) {

			// An exact "401" reply posts Approve_Timeout from the background thread and returns
			// null without parsing.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				// The body must be a JSON object; a missing "creditList" key makes getString throw
				// JSONException, which reaches setException. getString hands the array back as
				// JSON text for Gson to parse. For example, {"creditList":[],"bonus":5,"gold":12}
				// yields an empty list with Bouns 5 and Gold 12.
				JSONObject fieldsJson = new JSONObject(raw);
				String raws = fieldsJson.getString("creditList");

				Type listType = new TypeToken<List<Credit>>() {
				}.getType();
				Gson gson = new Gson();
				mList = gson.fromJson(raws, listType);

				// The counts are written whenever the list is there, even empty. A "creditList" of
				// null becomes null, so the UI gets AccountDetail_FAILED. A missing "bonus" or
				// "gold" makes opt return null and toString throw.
				if (mList != null) {
					mGlobal.Bouns = Integer.valueOf(fieldsJson.opt("bonus").toString());
					mGlobal.Gold = Integer.valueOf(fieldsJson.opt("gold").toString());
				} else {
					mList = null;
				}
			}
		}
		return mList;
	}

	@Override
	protected void onPostExecute(List<Credit> result) {
		super.onPostExecute(result);

		Exception e = this.getException();
		// On an exception the user sees two toasts: this one, then the one in the e != null branch
		// below. Net_Status_FAILED is followed by an AccountDetail_FAILED that carries no object.
		if (e != null) {

			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		if (result != null) {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountDetail_SUCCESS, result);
			msg.sendToTarget();


		} else if (e != null) {

			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountDetail_FAILED);
			msg.sendToTarget();

		} else {

			// Reached on a null body, a "401" reply or a null list, with no exception.
			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.AccountDetail_FAILED, result);
			msg.sendToTarget();

		}

	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

}
