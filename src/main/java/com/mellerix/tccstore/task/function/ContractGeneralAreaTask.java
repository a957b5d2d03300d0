/*
 * Fetches, on a background thread, the list of place names for an order without a contract,
 * filtered by customer, region, sales area and contract, and hands it to the UI through UIHandler
 * messages. A caller fills the filter fields and spIndex through the setters before starting the
 * task. doInBackground runs doGetRequest, and onPostExecute on the UI thread picks a province,
 * city or district message from spIndex, or sends failure codes instead. Any exception thrown
 * while fetching is recorded with setException and read back in onPostExecute through
 * getException.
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
import com.mellerix.tccstore.task.LoadData.Area;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无合同场地
 * 
 */
public class ContractGeneralAreaTask extends BaseAsyncTask<Void, Void, List<Area>> {
	private String customer_id = null;
	private String province = null;
	private String city = null;
	private String district = null;
	private String salesarea_id = null;
	private String contract_id = null;

	/**
	 * Chooses which UI command receives a non-null result in onPostExecute: 0 means province, 1
	 * city and 2 district. Any other value sends no success message at all.
	 */
	private int spIndex = 0;

	String service = "";

	public GlobalVar mGlobal;

	public ContractGeneralAreaTask(Context context) {
		super(context);
		// The application object must be a GlobalVar, or this cast throws ClassCastException. Its
		// TgtTicket and DeviceId are sent with the request.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Area> doInBackground(Void... params) {
		List<Area> backList;

		try {
			// Waits one second before the request. Any exception is caught here, so the task
			// returns null instead of crashing the background thread.
			SystemClock.sleep(1000);
			backList = doGetRequest();
		} catch (Exception e) {
			setException(e);
			backList = null;
		}
		return backList;
	}

	private List<Area> doGetRequest() throws RequestException, JSONException {

		List<Area> backList = new ArrayList<Area>();
		service = CenterWebservice.getInstance().getService("plant/query2");
		List params = Net_Parameters.getNoContractFactory(customer_id, province, city, district,
				salesarea_id, contract_id);

		String backValue = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);

		if (null == backValue) {
			return null;
		} else {
			// matches only succeeds when the whole reply is exactly "401". In that case the UI
			// gets Approve_Timeout, and backList stays an empty, non-null list, so onPostExecute
			// still sends the region message with no entries.
			if (backValue.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, backValue);
				msg.sendToTarget();
			} else {
				JSONObject json = new JSONObject(backValue);
				String result = json.getString("result");

				Type listType = new TypeToken<List<String>>() {
				}.getType();
				Gson gson = new Gson();
				// The "result" field holds its own JSON array of strings, and Gson parses it here.
				// The TypeToken is needed because List<String> cannot be written as a class
				// literal.
				List<String> names = gson.fromJson(result, listType);

				// 选无，添加项目为空
				if (names.size() > 0) {
					// The blank entry gives the picker a "none" choice at the end. For example,
					// ["A","B"] becomes Area items "A", "B" and "". An empty array instead makes
					// the result null, which onPostExecute reports as a failure.
					names.add("");

					for (String Name : names) {
						Area area = new Area();
						area.setArea(Name);
						backList.add(area);
					}
				} else {
					backList = null;
				}

			}

		}

		return backList;

	}

	protected void onPostExecute(List<Area> result) {
		super.onPostExecute(result);

		// When an exception was recorded, Net_Status_FAILED is sent here. Then, because the result
		// is null, ContractFactory_FAILED is sent below, and the toast is shown in both places.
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
			switch (spIndex) {
			case 0:// 省
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractArea_Prov, result);
				msg.sendToTarget();
				break;
			case 1:// 市
				Message msg1 = UIHandler.getInstance().obtainMessage(UICommand.ContractArea_City, result);
				msg1.sendToTarget();
				break;
			case 2:// 区
				Message msg2 = UIHandler.getInstance().obtainMessage(UICommand.ContractArea_Dist, result);
				msg2.sendToTarget();
				break;
			}

		} else {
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
