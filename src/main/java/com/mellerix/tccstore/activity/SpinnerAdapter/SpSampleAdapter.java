/*
 * Plain string spinner adapter: ArrayAdapter shows each string as-is in the given layout, with no
 * custom row code.
 */
package com.mellerix.tccstore.activity.SpinnerAdapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 交易類型選單：純文字
 */
public class SpSampleAdapter extends ArrayAdapter<String> {

	public SpSampleAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}
}
