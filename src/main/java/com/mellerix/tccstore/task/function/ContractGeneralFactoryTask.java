/*
 * Requests, in the background, the factory data for an order without a contract and hands the
 * parsed ZoneQty to the UI. Callers set the customer, delivery place and contract id before
 * running the task, plus the tag that decides which screen gets the result. The request goes to
 * plant/query2 with parameters from Net_Parameters.getContractGeneralFactory. doInBackground
 * records any exception with setException, and onPostExecute sends either a success message chosen
 * by break_tag or the failure messages.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.ZoneQty;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

/***
 * 无合同工厂
 * 
 */
public class ContractGeneralFactoryTask extends BaseAsyncTask<Void, Void, ZoneQty> {
	/**
	 * customer_id and deliveryPlaces_code go to the parameter builder as empty strings if their
	 * setters are never called. contract_id goes as null in that case.
	 */
	private String customer_id = "";
	private String deliveryPlaces_code = "";
	String service = "";
	private String contract_id = null;

	// 0代表正常的无合同订单；其他值代表收藏的
	private int break_tag = 0;

	public GlobalVar mGlobal;

	public ContractGeneralFactoryTask(Context context) {
		super(context);
		// The application object must be a GlobalVar, or this cast throws ClassCastException.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected ZoneQty doInBackground(Void... params) {
		ZoneQty mData;
		try {
			// Pauses one second before the request. An exception from either step is recorded, and
			// the result becomes null.
			SystemClock.sleep(1000);
			mData = doGetRequestContractList();
		} catch (Exception e) {
			setException(e);

			mData = null;
		}
		return mData;
	}

	private ZoneQty doGetRequestContractList() throws RequestException, JSONException {
		ZoneQty mList = null;
		service = CenterWebservice.getInstance().getService("plant/query2");
		List params = Net_Parameters.getContractGeneralFactory(customer_id, deliveryPlaces_code,
				contract_id);

		String backValue = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);
		if (null == backValue) {
			return null;
		} else {
			// A reply of exactly "401" leaves mList null. So the UI gets Approve_Timeout here and
			// then ContractFactory_FAILED from onPostExecute.
			if (backValue.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, backValue);
				msg.sendToTarget();
			} else {

				mList = JsonUtil.parse(ZoneQty.class, backValue);

			}

		}

		return mList;
	}

	protected void onPostExecute(ZoneQty result) {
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
			if (break_tag == 0) {
				Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.ContractFactoryGeneral, result);
				msg2.sendToTarget();
			} else {
				Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.FavoritesFactoryGeneral, result);
				msg2.sendToTarget();
			}

		} else {
			// A null result comes from an exception, a null reply or a "401" reply. Each of these
			// shows the toast and sends ContractFactory_FAILED.
			if (mException != null) {
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				// UI处理
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_FAILED);
				msg.sendToTarget();
			} else {
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				// UI处理
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_FAILED, result);
				msg.sendToTarget();
			}

		}
	}

	public void setcustomer(String customerid) {
		this.customer_id = customerid;
	}

	public void setdeliveryPlaces(String deliveryPlaces) {
		this.deliveryPlaces_code = deliveryPlaces;

	}

	public void setContract_id(String contractid) {
		this.contract_id = contractid;
	}

	/**
	 * Pass 0 for an ordinary no-contract order and any other value for the favourites flow.
	 * onPostExecute reads this tag only when the result is non-null.
	 */
	public void setTag(int tag) {
		this.break_tag = tag;
	}

}
