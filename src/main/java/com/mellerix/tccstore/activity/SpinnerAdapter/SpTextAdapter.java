/*
 * Base spinner adapter that lets ArrayAdapter inflate or reuse each row and then replaces its text
 * with the subclass's text(). It does this for both the closed view and the dropdown rows.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉選單共用：列與下拉列都是一個 TextView，文字由 text() 決定（空白佔位項目顯示空白）
 */
public abstract class SpTextAdapter<T> extends ArrayAdapter<T> {

	public SpTextAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	protected abstract String text(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a TextView; ArrayAdapter first writes toString(), which is
		// then overwritten.
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setText(text(getItem(position)));
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) super.getDropDownView(position, convertView, parent);
		v.setText(text(getItem(position)));
		return v;
	}
}
