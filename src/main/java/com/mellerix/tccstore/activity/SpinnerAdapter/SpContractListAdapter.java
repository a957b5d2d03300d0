/*
 * Spinner adapter over contracts; SpTextAdapter renders each row, closed and dropped down, with
 * the contract's getNme value.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;

import com.mellerix.tccstore.task.LoadData.Contract;

import java.util.List;

/**
 * 合約選單：顯示合約名稱，最後一項為空白佔位
 */
public class SpContractListAdapter extends SpTextAdapter<Contract> {

	public SpContractListAdapter(Context context, int resource, List<Contract> objects) {
		super(context, resource, objects);
	}

	@Override
	protected String text(Contract item) {
		return item.getNme();
	}
}
