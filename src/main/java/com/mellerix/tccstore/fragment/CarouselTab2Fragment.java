/*
 * Second tab container whose first screen is the no-data fragment with tab index 1.
 */
package com.mellerix.tccstore.fragment;

import android.support.v4.app.Fragment;

/**
 * 第2個分頁的外框：先放入無資料畫面(tabIndex 1)
 */
public class CarouselTab2Fragment extends CarouselFragment {

	@Override
	protected Fragment firstFragment() {
		return noData(1);
	}
}
