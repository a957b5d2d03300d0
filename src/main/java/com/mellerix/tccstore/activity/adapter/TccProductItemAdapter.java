/*
 * Two-line list of contract products with the name on top and the code below.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.task.LoadData.ContractProductItem;

import java.util.List;

/**
 * 產品清單：每列顯示產品名稱與代碼
 */
public class TccProductItemAdapter extends ArrayAdapter<ContractProductItem> {

	public TccProductItemAdapter(Context context, List<ContractProductItem> list) {
		super(context, android.R.layout.simple_list_item_2, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated here instead of by super.getView, because the root of
		// simple_list_item_2 is not a TextView and ArrayAdapter without a field id would reject
		// it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ContractProductItem item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getCode());
		return convertView;
	}
}
