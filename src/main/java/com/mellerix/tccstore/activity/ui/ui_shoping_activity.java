/*
 * Hosts a CarouselTab2Fragment in its container and turns the back key into a two-press exit. Back
 * goes to the fragment first; if the fragment does not consume it, the first press shows a toast.
 * A second press within three seconds either clears the logged-in member data in GlobalVar and the
 * Service.Pref addresses and shows a logout page, or, when no member is loaded, exits the app
 * through AppManager.
 */
package com.mellerix.tccstore.activity.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.mellerix.tccstore.R;
import com.mellerix.tccstore.activity.base.AppManager;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.fragment.CarouselTab2Fragment;
import com.mellerix.tccstore.fragment.ui_web_login_Page_Fragment;
import com.mellerix.tccstore.task.Parament.Service;

public class ui_shoping_activity extends FragmentActivity {

	// 手机端標記
	public static final String TAG = ui_shoping_activity.class.getSimpleName();

	/**
	 * Set in onCreate, either newly created or recovered from the fragment manager; onBackPressed
	 * dereferences it.
	 */
	private CarouselTab2Fragment carouselTab2Fragment;
	/*
	 * 點擊兩次返回即退出
	 */
	private long lastBackKeyTime;
	GlobalVar mGlobal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		 mGlobal = (GlobalVar) this.getApplicationContext();
		/**
		 * 顯示排版
		 */
		setContentView(R.layout.main_page_layout);

		if (savedInstanceState == null) {

			initScreen();
		} else {
			// After recreation the system restores the fragment, so the first entry in the
			// manager's list is taken as the carousel instead of adding a second one.
			carouselTab2Fragment = (CarouselTab2Fragment) getSupportFragmentManager()
					.getFragments().get(0);

		}

	}

	private void initScreen() {

		carouselTab2Fragment = new CarouselTab2Fragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace leaves this fragment as the container's only content.
		fragmentManager.beginTransaction()
				.replace(R.id.container, carouselTab2Fragment).commit();

	}

	@Override
	public void onBackPressed() {

		if (!carouselTab2Fragment.onBackPressed()) {
			//主動退出應用程式
			if (Math.abs(System.currentTimeMillis() - lastBackKeyTime) > 3000L) {
				Toast.makeText(ui_shoping_activity.this,
						getString(R.string.break_message_01), Toast.LENGTH_SHORT)
						.show();

				lastBackKeyTime = System.currentTimeMillis();
			} else {
				boolean status = false;
				String logOut = "";
				
			// A loaded customer record marks a logged-in member; with none, status stays false and
			// the app exits.
			if (mGlobal.vCustomerBase != null ){
			//************************* 會員資料****************************
				// 會員等級與紅利點數
				mGlobal.Level = "";
				mGlobal.Bouns = 0;
				mGlobal.Balance = 0.0f;
				mGlobal.Gold = 0;
				// 放置客戶基本資料
				mGlobal.vCustomerBase = null;

				// 放置會員訂單資料
				mGlobal.mOrder = null;

				//清空登入帳號
				mGlobal.mAccount = "";
				
				//清空推播用的cynic
				mGlobal.TgtTicket = "" ;
				
				// WebLogout must be read before it is blanked below, or the logout page would get
				// an empty address.
				logOut = Service.Pref.WebLogout;

				// ============ 預設佔存資料 ==================
				Service.Pref.BaseService = "";

				Service.Pref.ssoTicket = "";

				// 登出網址
				Service.Pref.WebLogout = "";

				// 登入網址
				Service.Pref.WebLogin = "";

				// 軟體基礎站台位址
				Service.Pref.BaseUrl = "";
				
				status = true ;
			}
	
				if (status){
					// A logged-in member is shown the logout page with action Exit in place of the
					// carousel, instead of the app closing.
					ui_web_login_Page_Fragment mFragment = new ui_web_login_Page_Fragment();
					mFragment.setWebUrl(logOut);
					mFragment.setAction("Exit"); 
					// 顯示網站
					FragmentManager fragmentManager = getSupportFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.container, mFragment).commit();
				}
				else {
					// No member is loaded, so the whole app exits: the back press is passed on
					// first, then AppManager ends the app and its activities.
					super.onBackPressed();
					AppManager.getInstance().AppExit(this);
					AppManager.getInstance().killAllActivity();
					finish();
				}
			}
		}

	}
}
