/*
 * Base expandable-list adapter over GroupEntity items: each group row is an account_group_item
 * showing the group name, and subclasses build child rows through childView. Counts, groups and
 * children are read straight from the list that was passed in, so changes to it appear after
 * notifyDataSetChanged. Ids are positions and are not stable.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.data.GroupEntity;

import java.util.List;

/**
 * 依日期分組的清單：群組列顯示日期，子項目列由子類別填寫，子項目可點選
 */
public abstract class GroupExpandAdapter<C> extends BaseExpandableListAdapter {

	protected final Context context;
	private final List<? extends GroupEntity<C>> groupList;

	public GroupExpandAdapter(Context context, List<? extends GroupEntity<C>> groupList) {
		this.context = context;
		this.groupList = groupList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group's child list must be set, because it is read here directly.
		return groupList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public C getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at zero in each group, which hasStableIds returning false allows.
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

	/** The child row: account_child_item with its text and state. */
	protected View childView(View convertView, ViewGroup parent, CharSequence text, CharSequence state) {
		// Reuses convertView when one is given and only resets text and state, so both must be
		// passed on every call.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.account_child_item, parent, false);
		((TextView) convertView.findViewById(R.id.account_child_text)).setText(text);
		((TextView) convertView.findViewById(R.id.account_child_state)).setText(state);
		return convertView;
	}

	// 子項目可點選（開啟明細）
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
