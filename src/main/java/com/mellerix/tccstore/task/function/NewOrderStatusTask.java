/*
 * Fetches the open orders of one customer. The id from setCustomer_id is appended to
 * "order/list2/OPEN/", the GET carries the global ticket and device id, and Gson reads the reply
 * as a LinkedList of InfoOrder. Only a non-empty list becomes the result, so onPostExecute posts
 * Order_Status_SUCCESS with the list, or Order_Status_FAILED when there are no orders, the body is
 * "401" or the request failed.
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
import com.mellerix.tccstore.task.LoadData.InfoOrder;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.CenterWebservice;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.task.BaseAsyncTask;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class NewOrderStatusTask extends BaseAsyncTask<Void, Void, List<InfoOrder>> {
	private String Customer_id = "";
	public GlobalVar mGlobal;
	String service = "";

	public NewOrderStatusTask(Context context) {
		super(context);
		mGlobal = (GlobalVar) context.getApplicationContext();
	}

	@Override
	protected List<InfoOrder> doInBackground(Void... params) {
		List<InfoOrder> mList = null;
		try {
			SystemClock.sleep(1000);
			mList = doGetRequest();

		} catch (Exception e) {
			// store exception in AsyncTask
			setException(e);
		}
		return mList;
	}

	private List<InfoOrder> doGetRequest()
			throws RequestException, JSONException {
		List<InfoOrder> corder = null;
		List<InfoOrder> mList = null;
		service = CenterWebservice.getInstance().getService("order/list2/OPEN/") + Customer_id;
		String raw = AsyncHttpNet.HttpGetService(service, null, mGlobal.TgtTicket,mGlobal.DeviceId);
		if(raw != null) {
			// A body of exactly "401" posts Approve_Timeout directly from the background step and
			// leaves mList null.
			if (raw.matches("401")) {
				Message msg = UIHandler.getInstance().obtainMessage(
						UICommand.Approve_Timeout, raw);
				msg.sendToTarget();
			}else{
				// The anonymous TypeToken subclass keeps the generic element type at runtime, so
				// Gson builds InfoOrder objects rather than maps.
				Type listType = new TypeToken<LinkedList<InfoOrder>>() {}.getType();
				Gson gson = new Gson();
				mList = gson.fromJson(raw, listType);
			}
			// An empty array "[]" parses to a list of size 0 and is turned into null here, unlike
			// the notify tasks, which pass empty lists through.
			if (mList != null && mList.size()>0) {
				corder = mList;
			}
		}

		
		return corder;

	}

	@Override
	protected void onPostExecute(List<InfoOrder> result) {
		super.onPostExecute(result);

		Exception e = getException();
		// A stored exception shows a toast and posts Net_Status_FAILED; since the result is then
		// null, Order_Status_FAILED follows.
		if (e != null) {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.break_message_09),
					Toast.LENGTH_SHORT).show();
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Net_Status_FAILED);
			msg.sendToTarget();
		}

		if (result != null) {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Order_Status_SUCCESS, result);
			msg.sendToTarget();
		}
		else {
			Message msg = UIHandler.getInstance().obtainMessage(
					UICommand.Order_Status_FAILED, result);
			msg.sendToTarget();
		}

	}

	

	public void setCustomer_id(String Customer_ids) {
		Customer_id = Customer_ids;
	}


}
