/*
 * Date picker dialog limited to year and month: a Holo theme gives the spinner-style picker, and
 * the system day column is hidden.
 */
package com.mellerix.tccstore.activity.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * 月份選擇對話框：日期選擇器以滾輪顯示並隱藏「日」欄，只選年與月
 */
public class MonPickerDialog extends DatePickerDialog {

	public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
		View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		// The id is looked up by name; if it is absent, the day column stays visible.
		if (day != null)
			day.setVisibility(View.GONE);
	}
}
