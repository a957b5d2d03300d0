/*
 * Spinner adapter over areas, each row showing the string from getArea through SpTextAdapter.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.Area;

import java.util.List;

/**
 * 省 / 市 / 區選單：顯示地區名稱，最後一項為空白佔位
 */
public class SpGeneraListAdapter extends SpTextAdapter<Area> {

	public SpGeneraListAdapter(Context context, int resource, List<Area> objects) {
		super(context, resource, objects);
	}

	@Override
	protected String text(Area item) {
		return item.getArea();
	}
}
