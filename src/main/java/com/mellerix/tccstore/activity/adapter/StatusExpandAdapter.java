package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.data.ChildStatusEntity;
import com.mellerix.tccstore.activity.data.GroupStatusEntity;

import java.util.List;

/**
 * 明細清單：群組為日期，子項目為單號（或紅利、金幣說明）與數量
 */
public class StatusExpandAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<GroupStatusEntity> groupList;

	public StatusExpandAdapter(Context context, List<GroupStatusEntity> groupList) {
		this.inflater = LayoutInflater.from(context);
		this.groupList = groupList;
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
			convertView = inflater.inflate(R.layout.account_group_item, parent, false);
		((TextView) convertView).setText(groupList.get(groupPosition).getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.account_child_item, parent, false);
		ChildStatusEntity child = groupList.get(groupPosition).getChildList().get(childPosition);
		((TextView) convertView.findViewById(R.id.account_child_text)).setText(child.getCompleteTime());
		((TextView) convertView.findViewById(R.id.account_child_state)).setText(child.getCont());
		return convertView;
	}

	// 子項目可點選（交易明細需開啟對話框）
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
