/*
 * BaseAdapter over a credit list that inflates account_credit_item rows and fills three lines:
 * company code and name, amount and currency, and date and time.
 */
package com.mellerix.tccstore.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.task.LoadData.Credit;

import java.util.List;

/**
 * 信用額度清單：公司、金額與幣別、日期時間
 */
public class CreditListAdapter extends BaseAdapter {

	private Context context;
	private List<Credit> list;

	public CreditListAdapter(Context context, List<Credit> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as-is; a new row is inflated only when none is given, using
		// parent for layout params without adding it.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.account_credit_item, parent, false);
		// Each pair of fields is joined with one space, so code 1000 and name X give "1000 X".
		Credit credit = list.get(position);
		((TextView) convertView.findViewById(R.id.account_credit_comp)).setText(credit.getCompCode() + " " + credit.getCompName());
		((TextView) convertView.findViewById(R.id.account_credit_amount)).setText(credit.getAmount() + " " + credit.getCurrency());
		((TextView) convertView.findViewById(R.id.account_credit_time)).setText(credit.getDatum() + " " + credit.getUzeit());
		return convertView;
	}
}
