/*
 * Sends the same no-contract request as the area list task (plant/query2 with the filter
 * parameters), but parses the whole reply into one Zone object through JsonUtil and delivers it as
 * ContractArea_Zone. Setters fill the filter fields before the task runs. doInBackground waits a
 * second, calls doGetRequest and records any exception with setException. onPostExecute reads that
 * exception back with getException to choose between the success and failure messages.
 */
package com.mellerix.tccstore.task.function;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.LoadData.Zone;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.json.JsonUtil;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.util.List;

import org.json.JSONException;

/**
 * 无合同场地
 * 
 */
public class ContractGeneralArea_ZoneTask extends BaseAsyncTask<Void, Void, Zone> {
	private String customer_id = null;
	private String province = null;
	private String city = null;
	private String district = null;
	private String salesarea_id = null;
	private String contract_id = null;

	private int spIndex = 0;

	String service = "";

	public GlobalVar mGlobal;

	public ContractGeneralArea_ZoneTask(Context context) {
		super(context);
		// The application object must be a GlobalVar for this cast to succeed. Its TgtTicket and
		// DeviceId go with the request.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected Zone doInBackground(Void... params) {
		Zone backList;

		try {
			// The one-second pause and the request both run off the UI thread. Any exception
			// leaves the result null.
			SystemClock.sleep(1000);
			backList = doGetRequest();
		} catch (Exception e) {
			setException(e);
			backList = null;
		}
		return backList;
	}

	private Zone doGetRequest() throws RequestException, JSONException {

		// mZone stays null when the reply is exactly "401". So after Approve_Timeout,
		// onPostExecute also sends ContractFactory_FAILED.
		Zone mZone = null;
		service = CenterWebservice.getInstance().getService("plant/query2");
		List params = Net_Parameters.getNoContractFactory(customer_id, province, city, district,
				salesarea_id, contract_id);

		String backValue = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);

		if (null == backValue) {
			return null;
		} else {
			if (backValue.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, backValue);
				msg.sendToTarget();
			} else {

				// Parses the full reply body rather than a "result" field, unlike the area list
				// task. Any exception from parsing reaches the catch in doInBackground.
				mZone = JsonUtil.parse(Zone.class, backValue);

			}

		}

		return mZone;

	}

	protected void onPostExecute(Zone result) {
		// Reading the exception first means a failed request sends Net_Status_FAILED here. Then,
		// because result is null, ContractFactory_FAILED follows without a payload.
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
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractArea_Zone, result);
			msg.sendToTarget();

		} else {
			if (mException != null) {
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				// UI处理
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_FAILED);
				msg.sendToTarget();
			} else {
				// A null result with no exception (a null reply or a "401" reply) still shows the
				// toast and sends ContractFactory_FAILED with a null payload.
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
						Toast.LENGTH_SHORT).show();

				// UI处理
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractFactory_FAILED, result);
				msg.sendToTarget();
			}

		}
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setSalesarea_id(String salesarea_id) {
		this.salesarea_id = salesarea_id;
	}

	public void setContract_id(String contractid) {
		this.contract_id = contractid;
	}

	public void setSpIndex(int index) {
		this.spIndex = index;
	}

}
