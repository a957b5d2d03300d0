/*
 * Single-line list of products built on SpTextAdapter, so each simple_list_item_1 row shows the
 * product name instead of toString().
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;

import com.mellerix.tccstore.activity.SpinnerAdapter.SpTextAdapter;
import com.mellerix.tccstore.task.LoadData.Product;

import java.util.List;

/**
 * 經銷商商品清單：每列顯示商品名稱
 */
public class General_ProductItem_Adapter extends SpTextAdapter<Product> {

	public General_ProductItem_Adapter(Context context, List<Product> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	protected String text(Product item) {
		return item.getName();
	}
}
