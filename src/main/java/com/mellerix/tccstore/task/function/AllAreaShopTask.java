/*
 * Queries "partner/query" for the area names under a chosen province, city or district and hands
 * them to UIHandler as Area items. The caller sets the filter through setProvince, setCity and
 * setDistrict, and uses setIndex to choose which level's message is sent. doGetRequestContractList
 * posts the filters, reads the "result" array of names and wraps each name in an Area.
 * onPostExecute switches on index to send General_Area_Prov, General_Area_City or
 * General_Area_Dist.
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

public class AllAreaShopTask extends BaseAsyncTask<Void, Void, List<Area>> {
	public GlobalVar mGlobal;
	/**
	 * Must be set before execute whenever a list can come back. A null index makes the String
	 * switch throw, and a value other than "0", "1" or "2" sends no message.
	 */
	private String index = null;
	private String Province = null;
	private String City = null;
	private String District = null;
	String service = "";

	public AllAreaShopTask(Context context) {
		super(context);

		// 獲取Global物件
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<Area> doInBackground(Void... params) {
		List<Area> mResult = null;
		try {
			SystemClock.sleep(1000);
			mResult = doGetRequestContractList();
		} catch (Exception e) {
			this.setException(e);
		}
		return mResult;
	}

	private List<Area> doGetRequestContractList() throws RequestException,
			JSONException {
		List<Area> mList = null;
		service = CenterWebservice.getInstance().getService("partner/query");
		// Filters go in the order Province, City, District; any left unset are passed as null.
		List mNameValuePairs = Net_Parameters.getAllPartner(
				Province, City, District);
		String raw = AsyncHttpNet.HttpPosService(service, mNameValuePairs,
				mGlobal.TgtTicket, mGlobal.DeviceId);

		if (raw == null) {
			mList = null;
		} else {
			// An exact "401" posts Approve_Timeout and leaves mList null, so General_Area_FAILED
			// follows in onPostExecute.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			} else {
				mList = new ArrayList<Area>();
				JSONObject fieldsJson = new JSONObject(raw);
				// A missing "result" key throws JSONException, which doInBackground stores.
				String raws = fieldsJson.getString("result");
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				Gson gson = new Gson();
				List<String> names = gson.fromJson(raws, listType);

				// A trailing empty name is added only when the server sent at least one. For
				// example, ["A","B"] becomes three Area items: "A", "B" and "". An empty array
				// turns into null, and the UI gets General_Area_FAILED.
				if (names.size() > 0) {
					names.add("");
					for (String Name : names) {
						Area area = new Area();
						area.setArea(Name);
						mList.add(area);
					}
				} else {
					mList = null;
				}
			}
		}
		return mList;
	}

	@Override
	protected void onPostExecute(List<Area> result) {
		super.onPostExecute(result);

		Exception e = this.getException();
		if (e != null) {

			Toast.makeText(
					getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		if (result != null) {
			// The index chosen by setIndex decides which picker level receives the list.
			switch (index) {
			case "0": {
				UIHandler.getInstance()
						.obtainMessage(UICommand.General_Area_Prov, result)
						.sendToTarget();
				break;
			}
			case "1": {
				UIHandler.getInstance()
						.obtainMessage(UICommand.General_Area_City, result)
						.sendToTarget();
				break;
			}
			case "2": {
				UIHandler.getInstance()
						.obtainMessage(UICommand.General_Area_Dist, result)
						.sendToTarget();
				break;
			}
			}

		} else {

			// Sent for a null body, a "401" reply, an empty name list or a caught exception.
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.General_Area_FAILED, result);
			msg.sendToTarget();

		}

	}

	/**
	 * Expected values are "0" for province, "1" for city and "2" for district, matching the switch
	 * in onPostExecute.
	 */
	public void setIndex(String mindex) {
		index = mindex;
	}

	public void setProvince(String txProvince) {
		Province = txProvince;
	}

	public void setCity(String txCity) {
		City = txCity;
	}

	public void setDistrict(String txDistrict) {
		District = txDistrict;
	}

}
