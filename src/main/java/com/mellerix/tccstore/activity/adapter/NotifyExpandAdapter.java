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
 * 通知清單：群組是日期，子項目顯示通知主旨與種類（台泥文章或帳戶通知）
 */
public class NotifyExpandAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final List<GroupNotifyStatusEntity> groups;

	public NotifyExpandAdapter(Context context, List<GroupNotifyStatusEntity> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildList().get(childPosition);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ChildNotfilyStatusEntity item = (ChildNotfilyStatusEntity) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getCompleteTime());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				item.getStatus().toUpperCase().matches("ARTICLE_PUBLISH") ? R.string.partner_notify_article : R.string.partner_notify_account);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
