/*
 * Single-line list of a shop's products built on SpTextAdapter, each simple_list_item_1 row
 * showing the product name.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;

import com.mellerix.tccstore.activity.SpinnerAdapter.SpTextAdapter;
import com.mellerix.tccstore.task.LoadData.GProduct;

import java.util.List;

/**
 * 專賣店販售的商品：每列顯示商品名稱
 */
public class StoreProductItemAdapter extends SpTextAdapter<GProduct> {

	public StoreProductItemAdapter(Context context, List<GProduct> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	protected String text(GProduct item) {
		return item.getName();
	}
}
