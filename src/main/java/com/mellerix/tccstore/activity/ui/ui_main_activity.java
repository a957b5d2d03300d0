package com.mellerix.tccstore.activity.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieSyncManager;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.fragment.CarouselFragment;

/**
 * 首頁分頁：在container放置CarouselFragment
 */
public class ui_main_activity extends FragmentActivity {

	// 手机端標記
	public static final String TAG = ui_main_activity.class.getSimpleName();

	private CarouselFragment carouselFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登出時同步Cookie需先建立實例
		CookieSyncManager.createInstance(this);
		setContentView(R.layout.main_page_layout);

		if (savedInstanceState == null) {
			carouselFragment = new CarouselFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, carouselFragment).commit();
		} else {
			carouselFragment = (CarouselFragment) getSupportFragmentManager()
					.getFragments().get(0);
		}
	}

	@Override
	public void onBackPressed() {
		if (!carouselFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
