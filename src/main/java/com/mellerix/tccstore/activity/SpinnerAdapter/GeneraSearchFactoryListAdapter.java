/*
 * Spinner adapter for a plant list passed in directly, each row showing the plant name through
 * SpTextAdapter's text hook.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.Plant;

import java.util.List;

/**
 * 送貨代碼查詢的工廠選單：顯示工廠名稱
 */
public class GeneraSearchFactoryListAdapter extends SpTextAdapter<Plant> {

	public GeneraSearchFactoryListAdapter(Context context, int resource, List<Plant> plants) {
		super(context, resource, plants);
	}

	@Override
	protected String text(Plant item) {
		return item.getName();
	}
}
