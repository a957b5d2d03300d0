/*
 * Single-line list of strings; ArrayAdapter puts each string into a simple_list_item_1 row
 * unchanged.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 選單清單：每列顯示一個名稱
 */
public class MenuAdapter extends ArrayAdapter<String> {

	public MenuAdapter(Context context, List<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
