package com.mellerix.tccstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 第3個分頁的外框：先放入無資料畫面(tabIndex 2)
 */
public class CarouselTab3Fragment extends CarouselFragment {

	@Override
	protected Fragment firstFragment() {
		ui_no_data_Fragment fragment = new ui_no_data_Fragment();
		Bundle args = new Bundle();
		args.putInt("tabIndex", 2);
		fragment.setArguments(args);
		return fragment;
	}
}
