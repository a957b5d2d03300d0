/*
 * Loads the sales entries for a customer with a GET request and routes the list to one of three UI
 * commands chosen by Layout_Level. Before the request, doInBackground waits a second and calls
 * HttpUtils.checkNetworkAlive. Any exception from either step or from the request is recorded with
 * setException. onPostExecute sends Net_Status_FAILED when an exception was recorded, and NODATA
 * whenever the result is null.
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
import com.mellerix.tccstore.task.LoadData.Sales;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.HttpUtils;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class ContractSalesTask extends BaseAsyncTask<Void, Void, List<Sales>> {
	private String Customer_Id = "";
	/**
	 * Picks the success command: 0 means Sales_SUCCESS, 1 Sales_SUCCESS_SEC and 2
	 * Sales_SUCCESS_TREE. Any other value sends nothing for a non-null result.
	 */
	private int Layout_Level = 0;
	String service = "";
	public GlobalVar mGlobal;

	public ContractSalesTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Sales> doInBackground(Void... params) {
		List<Sales> backList;

		try {
			SystemClock.sleep(1000);
			// This check runs before the request. If it throws, no request is made and the
			// exception goes to the catch below.
			HttpUtils.checkNetworkAlive(getContext());
			backList = doGetRequestSales();
		} catch (Exception e) {

			setException(e);

			backList = null;
		}

		return backList;
	}

	private List<Sales> doGetRequestSales() throws RequestException, JSONException {
		List<Sales> backList = null;
		// The customer id is joined straight onto the path. For example, "K9" gives the service
		// for sales/customer/ followed by K9.
		service = CenterWebservice.getInstance().getService("sales/customer/") + Customer_Id;

		String backValue = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket, mGlobal.DeviceId);
		if (null == backValue) {
			return null;
		} else {
			// A reply of exactly "401" leaves backList null. So after Approve_Timeout,
			// onPostExecute sends NODATA.
			if (backValue.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, backValue);
				msg.sendToTarget();
			} else {
				Type listType = new TypeToken<LinkedList<Sales>>() {
				}.getType();
				Gson gson = new Gson();
				backList = gson.fromJson(backValue, listType);

			}

		}

		return backList;
	}

	protected void onPostExecute(List<Sales> result) {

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
			switch (Layout_Level) {
			case 0:
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Sales_SUCCESS, result);
				msg.sendToTarget();
				break;
			case 1:
				Message msg_sec = UIHandler.getInstance().obtainMessage(UICommand.Sales_SUCCESS_SEC, result);
				msg_sec.sendToTarget();
				break;
			case 2:
				Message msg_tree = UIHandler.getInstance().obtainMessage(UICommand.Sales_SUCCESS_TREE, result);
				msg_tree.sendToTarget();
				break;
			}

		} else {

			// A null result from a null reply, a "401" reply or an exception sends NODATA with a
			// null payload, and no toast is shown on this path.
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.NODATA, result);
			msg.sendToTarget();

		}

	}

	public void setCustomer_Id(String CustomerId) {
		this.Customer_Id = CustomerId;
	}

	public void setLayout_Level(int Level) {

		this.Layout_Level = Level;
	}

}
