/*
 * Spinner adapter listing the plants of the first ZoneQty, each row showing the plant name.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.Plant;
import com.mellerix.tccstore.task.LoadData.ZoneQty;

import java.util.List;

/**
 * 工廠選單：列為第一個 ZoneQty 的工廠，顯示工廠名稱
 */
public class GeneraFactoryListAdapter extends SpTextAdapter<Plant> {

	public GeneraFactoryListAdapter(Context context, int resource, List<ZoneQty> list) {
		// Only element 0 of the list is read, so an empty list throws here.
		super(context, resource, list.get(0).getPlants());
	}

	@Override
	protected String text(Plant item) {
		return item.getName();
	}
}
