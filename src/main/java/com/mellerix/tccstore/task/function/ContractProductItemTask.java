/*
 * Fetches the products available under a contract for a given customer, plant and delivery place,
 * and reports them to the UI. The four ids set through the setters go to
 * Net_Parameters.getContractProduct, and the request is posted to product/list. The reply is a
 * JSON array and is parsed into ContractProductItem objects. onPostExecute treats a null list and
 * an empty list alike as failure, and sends ContractProductionItem_SUCCESS only for a list with at
 * least one item.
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
import com.mellerix.tccstore.task.LoadData.ContractProductItem;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.Net_Parameters;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class ContractProductItemTask extends BaseAsyncTask<Void, Void, List<ContractProductItem>> {
	/**
	 * All four ids start as null and are passed to the parameter builder unchanged, so any id
	 * whose setter was never called reaches it as null.
	 */
	private String Customerid = null;
	private String Contractid = null;
	private String PlantId = null;
	private String deliveryId = null;

	String service = "";

	public GlobalVar mGlobal;

	public ContractProductItemTask(Context context) {
		super(context);
		// The application object must be a GlobalVar, or this cast throws ClassCastException.
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<ContractProductItem> doInBackground(Void... params) {
		List<ContractProductItem> backList;

		try {
			// Pauses one second before the request. Any exception is recorded through
			// setException, and the result becomes null.
			SystemClock.sleep(1000);
			backList = doGetRequestContractList();
		} catch (Exception e) {

			setException(e);

			backList = null;
		}
		return backList;
	}

	private List<ContractProductItem> doGetRequestContractList() throws RequestException, JSONException {
		List<ContractProductItem> backList = null;
		service = CenterWebservice.getInstance().getService("product/list");
		List params = Net_Parameters.getContractProduct(Customerid, Contractid, PlantId, deliveryId);

		String backValue = AsyncHttpNet.HttpPosService(service, params, mGlobal.TgtTicket, mGlobal.DeviceId);
		if (null == backValue) {
			return null;
		} else {
			// A reply of exactly "401" leaves backList null. So after Approve_Timeout, the UI also
			// gets ContractProductionItem_FAILED.
			if (backValue.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(UICommand.Approve_Timeout, backValue);
				msg.sendToTarget();
			} else {
				Type listType = new TypeToken<LinkedList<ContractProductItem>>() {
				}.getType();
				Gson gson = new Gson();
				// Gson needs the TypeToken to produce a typed LinkedList from the bare JSON array.
				backList = gson.fromJson(backValue, listType);

			}

		}

		return backList;
	}

	/***********************************************************************************************************************************
	 * 加载商品列表
	 */
	protected void onPostExecute(List<ContractProductItem> result) {
		super.onPostExecute(result);

		Exception mException = getException();
		if (mException != null) {
			Toast.makeText(getContext(), getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();

			// UI处理
			Message msg = UIHandler.getInstance().obtainMessage(UICommand.Net_Status_FAILED);
			msg.sendToTarget();

		}

		// An exception sends Net_Status_FAILED above and then, with a null result, this failure
		// message as well. An empty array "[]" parses to a list of size 0 and also lands here.
		if (result == null || result.size() <= 0) {

			Message msg = UIHandler.getInstance().obtainMessage(UICommand.ContractProductionItem_FAILED, result);
			msg.sendToTarget();
		} else {
			// UI处理
			Message msg1 = UIHandler.getInstance().obtainMessage(UICommand.ContractProductionItem_SUCCESS, result);
			msg1.sendToTarget();
		}

	}

	public void setCustomer_id(String Customer_id) {
		this.Customerid = Customer_id;

	}

	public void setContract_Id(String Contract_id) {
		this.Contractid = Contract_id;

	}

	public void setPlant_Id(String mPlant_Id) {
		this.PlantId = mPlant_Id;
	}

	public void setDelivery_Id(String delivery_Id) {
		this.deliveryId = delivery_Id;
	}

}
