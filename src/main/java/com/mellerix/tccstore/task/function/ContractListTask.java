/*
 * Loads the contracts for a customer with a GET request and sends the parsed list to the UI as
 * ContractList_SUCCESS. If nothing usable comes back, it sends ContractList_FAILED instead. The id
 * set through setContract_Id is appended to the contract/customer/ service path. doInBackground
 * waits a second, runs the request and records any exception with setException, which
 * onPostExecute reads back with getException.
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
import com.mellerix.tccstore.task.LoadData.Contract;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class ContractListTask extends BaseAsyncTask<Void, Void, List<Contract>> {
	private String Contractid = "";
	String service = "";

	public GlobalVar mGlobal;

	public ContractListTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Contract> doInBackground(Void... params) {
		List<Contract> backList;

		try {
			SystemClock.sleep(1000);
			backList = doGetRequestContractList();
		} catch (Exception e) {
			setException(e);
			backList = null;
		}

		return backList;
	}

	private List<Contract> doGetRequestContractList() throws RequestException, JSONException {
		List<Contract> backList = null;
		// The id is joined straight after the trailing slash. For example, "C01" gives the service
		// for contract/customer/ followed by C01, and if the id is unset the path ends at the bare
		// slash.
		service = CenterWebservice.getInstance().getService("contract/customer/") + Contractid;

		// The GET carries no parameter list, so the path alone identifies the customer.
		String backValue = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);
		if (null == backValue) {
			return null;
		} else {
			if (backValue.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, backValue);
				msg.sendToTarget();
			} else {
				// The reply is a bare JSON array of contracts, so Gson needs a TypeToken to parse
				// it into a LinkedList.
				Type listType = new TypeToken<LinkedList<Contract>>() {
				}.getType();
				Gson gson = new Gson();
				backList = gson.fromJson(backValue, listType);

				for (Contract Data : backList) {
				}

				// A blank Contract is appended as the last entry. A reply of n contracts therefore
				// gives n+1 items, and even an empty array reaches the UI as ContractList_SUCCESS.
				Contract data = new Contract();
				backList.add(data);
			}

		}

		return backList;
	}

	protected void onPostExecute(List<Contract> result) {
		super.onPostExecute(result);

		Exception mException = getException();
		if (mException != null) {
			Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			// UI处理
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();

		}

		if (result != null) {
			// UI处理
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractList_SUCCESS, result);
			msg.sendToTarget();

		} else {
			// A null result comes from an exception, a null reply or a "401" reply. Each of these
			// shows the toast and sends ContractList_FAILED.
			if (mException != null) {
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				// UI处理
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractList_FAILED);
				msg.sendToTarget();
			} else {
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				// UI处理
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractList_FAILED, result);
				msg.sendToTarget();
			}

		}
	}

	public void setContract_Id(String Contract_id) {
		this.Contractid = Contract_id;
	}

}
