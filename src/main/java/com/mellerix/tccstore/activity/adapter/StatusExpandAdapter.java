/*
 * Expandable list of detail records grouped by date; each child row shows the record's completion
 * time as text and its getCont value as the state line.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mellerix.tccstore.activity.data.ChildStatusEntity;
import com.mellerix.tccstore.activity.data.GroupStatusEntity;

import java.util.List;

/**
 * 明細清單：群組為日期，子項目為單號（或紅利、金幣說明）與數量
 */
public class StatusExpandAdapter extends GroupExpandAdapter<ChildStatusEntity> {

	public StatusExpandAdapter(Context context, List<GroupStatusEntity> groupList) {
		super(context, groupList);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildStatusEntity child = getChild(groupPosition, childPosition);
		// Both values go into the shared account_child_item layout through childView.
		return childView(convertView, parent, child.getCompleteTime(), child.getCont());
	}
}
