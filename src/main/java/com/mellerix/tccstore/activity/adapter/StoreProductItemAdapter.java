package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.task.LoadData.GProduct;

import java.util.List;

/**
 * 專賣店販售的商品：每列顯示商品名稱
 */
public class StoreProductItemAdapter extends ArrayAdapter<GProduct> {

	public StoreProductItemAdapter(Context context, List<GProduct> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
