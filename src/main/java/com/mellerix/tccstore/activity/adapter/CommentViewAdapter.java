/*
 * List adapter with two-line rows: the comment message on top, and below it a formatted string
 * filled with the rating and creation time.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.task.LoadData.Comments;

import java.util.List;

/**
 * 專賣店評價：每列顯示評語，下方是評分與時間
 */
public class CommentViewAdapter extends ArrayAdapter<Comments> {

	public CommentViewAdapter(Context context, List<Comments> items) {
		// text1 is named as the field because the root of simple_list_item_2 is not a TextView,
		// which ArrayAdapter would otherwise require.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Comments item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getMessage());
		((TextView) view.findViewById(android.R.id.text2)).setText(
				getContext().getString(R.string.partner_comment_rate, item.getRate(), item.getCreatetime()));
		return view;
	}
}
