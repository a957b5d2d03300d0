/*
 * Third tab container whose first screen is the no-data fragment with tab index 2.
 */
package com.mellerix.tccstore.fragment;

import android.support.v4.app.Fragment;

/**
 * 第3個分頁的外框：先放入無資料畫面(tabIndex 2)
 */
public class CarouselTab3Fragment extends CarouselFragment {

	@Override
	protected Fragment firstFragment() {
		return noData(2);
	}
}
