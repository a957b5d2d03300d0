/*
 * Spinner adapter over salespeople, each row showing the name from getName through SpTextAdapter.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.Sales;

import java.util.List;

/**
 * 業務員選單：顯示業務員名稱，add() 加入的空白業務員為佔位
 */
public class SpSalesAdapter extends SpTextAdapter<Sales> {

	public SpSalesAdapter(Context context, int resource, List<Sales> objects) {
		super(context, resource, objects);
	}

	@Override
	protected String text(Sales item) {
		return item.getName();
	}
}
