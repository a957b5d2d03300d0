/*
 * Host activity that places a CarouselFragment in its container and routes back presses to it. If
 * the carousel does not consume a back press, a second press within three seconds calls the home
 * screen's ExitWeb.
 */
package com.mellerix.tccstore.activity.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.fragment.CarouselFragment;
import com.mellerix.tccstore.fragment.Home_Fragment;

/**
 * 首頁分頁：在container放置CarouselFragment
 */
public class ui_main_activity extends FragmentActivity {

	// 手机端標記
	public static final String TAG = ui_main_activity.class.getSimpleName();

	private CarouselFragment carouselFragment;
	/*
	 * 點擊兩次返回即退出
	 */
	private long lastBackKeyTime;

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
			// After recreation the fragment manager restores the carousel, so it is fetched as the
			// first fragment instead of being added again.
			carouselFragment = (CarouselFragment) getSupportFragmentManager()
					.getFragments().get(0);
		}
	}

	@Override
	public void onBackPressed() {
		// The first press always shows the toast because lastBackKeyTime starts at 0; presses at
		// 10000 ms and 11500 ms differ by 1500, which is within 3000, so the second press exits.
		if (!carouselFragment.onBackPressed()) {
			//主動退出應用程式：已登入時清除會員資料並開啟登出網頁
			if (Math.abs(System.currentTimeMillis() - lastBackKeyTime) > 3000L) {
				Toast.makeText(this, getString(R.string.break_message_01), Toast.LENGTH_SHORT).show();
				lastBackKeyTime = System.currentTimeMillis();
			} else {
				((Home_Fragment) carouselFragment.getChildFragmentManager().findFragmentById(R.id.fragment_mainLayout)).ExitWeb();
			}
		}
	}
}
