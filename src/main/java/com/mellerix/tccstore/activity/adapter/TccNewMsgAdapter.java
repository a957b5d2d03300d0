/*
 * Single-line list of news notices, each row showing the notice subject instead of toString().
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.task.LoadData.TccNotify;

import java.util.List;

/**
 * 台泥消息清單：每列顯示消息標題
 */
public class TccNewMsgAdapter extends ArrayAdapter<TccNotify> {

	public TccNewMsgAdapter(Context context, List<TccNotify> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of simple_list_item_1 is a TextView, so the recycled or new row can be cast and
		// its text replaced.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getSubject());
		return view;
	}
}
