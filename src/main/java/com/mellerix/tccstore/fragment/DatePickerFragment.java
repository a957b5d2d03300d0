/*
 * Dialog fragment that builds a DatePickerDialog from the year, month and day arguments and passes
 * the chosen date to the listener set by setCallBack.
 */
package com.mellerix.tccstore.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 日期選擇：參數 year / month（0 起算）/ day 為起始日期，選定後回呼 setCallBack 給的 listener
 */
public class DatePickerFragment extends DialogFragment {

	private DatePickerDialog.OnDateSetListener onDateSet;

	public void setCallBack(DatePickerDialog.OnDateSetListener onDate) {
		onDateSet = onDate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set, and a missing key reads as 0.
		Bundle args = getArguments();
		return new DatePickerDialog(getActivity(), onDateSet, args.getInt("year"),
				args.getInt("month"), args.getInt("day"));
	}
}
