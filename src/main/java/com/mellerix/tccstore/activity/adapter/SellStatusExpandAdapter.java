package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.data.ChildNotfilyStatusEntity;
import com.mellerix.tccstore.activity.data.GroupNotifyStatusEntity;

import java.util.List;

/**
 * 訂單狀態清單：群組為下單日期，子項目為單號-產品與訂單狀態
 */
public class SellStatusExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<GroupNotifyStatusEntity> groupList;

	public SellStatusExpandAdapter(Context context, List<GroupNotifyStatusEntity> groupList) {
		this.context = context;
		this.groupList = groupList;
	}

	// 子項目明細欄位（Contract、DeliveryPlace、Plant、Car、Qty、id…）
	public Object ChildData(int groupPosition, int childPosition, String key) {
		return ((ChildNotfilyStatusEntity) getChild(groupPosition, childPosition)).getInfo().get(key);
	}

	// 訂單取消後：該列保留，狀態改為已取消
	public void RemoveChildView(int groupPosition, int childPosition) {
		((ChildNotfilyStatusEntity) getChild(groupPosition, childPosition)).setStatus("CANCEL");
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.account_group_item, parent, false);
		((TextView) convertView).setText(groupList.get(groupPosition).getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.account_child_item, parent, false);
		ChildNotfilyStatusEntity child = (ChildNotfilyStatusEntity) getChild(groupPosition, childPosition);
		String s = child.getStatus();
		// 訂單狀態：OPEN、OPEN_AUTO 處理中，APPROVE 已核准，FAIL 失敗，CANCEL 已取消
		int status = "APPROVE".equals(s) ? R.string.oder_status_02 : "FAIL".equals(s) ? R.string.oder_status_03
				: "CANCEL".equals(s) ? R.string.oder_status_04 : R.string.oder_status_01;
		((TextView) convertView.findViewById(R.id.account_child_text)).setText(child.getCompleteTime());
		((TextView) convertView.findViewById(R.id.account_child_state)).setText(status);
		return convertView;
	}

	// 子項目可點選（開啟訂單明細）
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
