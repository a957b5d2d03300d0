/*
 * Expandable list of notifications grouped by date; each child row shows its completion time and a
 * label chosen from its status.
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
 * 通知清單：群組是日期，子項目顯示通知主旨與種類（台泥文章或帳戶通知）
 */
public class NotifyExpandAdapter extends GroupExpandAdapter<ChildNotfilyStatusEntity> {

	public NotifyExpandAdapter(Context context, List<GroupNotifyStatusEntity> groups) {
		super(context, groups);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildNotfilyStatusEntity item = getChild(groupPosition, childPosition);
		// The status is upper-cased and must equal ARTICLE_PUBLISH as a whole, so
		// "article_publish" gets the article label and any other value gets the account label.
		return childView(convertView, parent, item.getCompleteTime(), context.getString(
				item.getStatus().toUpperCase().matches("ARTICLE_PUBLISH") ? R.string.partner_notify_article : R.string.partner_notify_account));
	}
}
