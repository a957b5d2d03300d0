/*
 * Expandable list of orders grouped by date, where child rows show the completion time and a
 * status label. The adapter also serves order detail fields and marks cancelled orders in place.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.data.ChildNotfilyStatusEntity;
import com.mellerix.tccstore.activity.data.GroupNotifyStatusEntity;

import java.util.List;

/**
 * 訂單狀態清單：群組為下單日期，子項目為單號-產品與訂單狀態
 */
public class SellStatusExpandAdapter extends GroupExpandAdapter<ChildNotfilyStatusEntity> {

	public SellStatusExpandAdapter(Context context, List<GroupNotifyStatusEntity> groupList) {
		super(context, groupList);
	}

	// 子項目明細欄位（Contract、DeliveryPlace、Plant、Car、Qty、id…）
	public Object ChildData(int groupPosition, int childPosition, String key) {
		return getChild(groupPosition, childPosition).getInfo().get(key);
	}

	// 訂單取消後：該列保留，狀態改為已取消
	public void RemoveChildView(int groupPosition, int childPosition) {
		getChild(groupPosition, childPosition).setStatus("CANCEL");
		// Without this refresh the row would keep its old label until the list next redraws.
		notifyDataSetChanged();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildNotfilyStatusEntity child = getChild(groupPosition, childPosition);
		// Unmatched values, including null and OPEN_AUTO, fall through to oder_status_01; each
		// equals is called on the constant, so a null status does not throw.
		String s = child.getStatus();
		// 訂單狀態：OPEN、OPEN_AUTO 處理中，APPROVE 已核准，FAIL 失敗，CANCEL 已取消
		int status = "APPROVE".equals(s) ? R.string.oder_status_02 : "FAIL".equals(s) ? R.string.oder_status_03
				: "CANCEL".equals(s) ? R.string.oder_status_04 : R.string.oder_status_01;
		return childView(convertView, parent, child.getCompleteTime(), context.getString(status));
	}
}
