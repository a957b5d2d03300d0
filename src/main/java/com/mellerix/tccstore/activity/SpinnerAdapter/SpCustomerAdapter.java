/*
 * Spinner adapter over customers; row positions follow the list order, and each row shows the
 * customer's name through SpTextAdapter.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.Customer;

import java.util.List;

/**
 * 客戶選單：顯示客戶名稱，位置與 getCustomList() 相同
 */
public class SpCustomerAdapter extends SpTextAdapter<Customer> {

	public SpCustomerAdapter(Context context, int resource, List<Customer> objects) {
		super(context, resource, objects);
	}

	@Override
	protected String text(Customer item) {
		return item.getName();
	}
}
