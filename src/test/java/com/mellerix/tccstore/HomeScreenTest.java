package com.mellerix.tccstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonArray;
import com.mellerix.tccstore.activity.ui.TabGroupActivity;
import com.mellerix.tccstore.activity.ui.ui_main_activity;
import com.mellerix.tccstore.activity.ui.ui_shoping_activity;
import com.mellerix.tccstore.activity.ui.ui_shoping_messanger_activity;
import com.mellerix.tccstore.fragment.Home_Fragment;
import com.mellerix.tccstore.fragment.ui_accouts_Fragment;
import com.mellerix.tccstore.fragment.ui_action_one_Fragment;
import com.mellerix.tccstore.fragment.ui_friends_Fragment;
import com.mellerix.tccstore.fragment.ui_partner_one_Fragment;
import com.mellerix.tccstore.fragment.ui_sell_Level01_Fragment;
import com.mellerix.tccstore.fragment.ui_shop_fit_one_Fragment;
import com.mellerix.tccstore.fragment.ui_tcc_message_Fragment;
import com.mellerix.tccstore.fragment.ui_web_login_Page_Fragment;
import com.mellerix.tccstore.task.Parament.Service;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2, J3, J9, J10, J15/J16 and the update check at start. */
public class HomeScreenTest extends HomeTestBase {

	/**
	 * These are the same preferences the base setup seeds with Server=true and Service=SV1, so
	 * each test starts from the formal server SV1.
	 */
	private static SharedPreferences record() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SetRecord", 0);
	}

	/**
	 * Sends one touch at point (10,10) of the view, with both its down time and event time set to
	 * at, so the test alone sets the spacing between taps.
	 */
	private static void touch(View view, int action, long at) {
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, action, 10, 10, 0));
	}

	@Test
	public void serverPopupStoresAndAppliesTheChoice() {
		menuItem(R.id.ServerSeting);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Choosing the second server stores SV2 and makes the formalServiceSec roots the current
		// ones.
		popup.findViewById(R.id.Server_02).performClick();
		assertEquals("SV2", record().getString("Service", ""));
		assertEquals(Service.formalServiceSec.BaseService, Service.Pref.BaseService);
		assertEquals(string(R.string.set_sever_02), lastToast());
	}

	@Test
	public void doubleTapOnTheLogoPicksTheDebugServerAndExitRestoresTheFormalOne() {
		View logo = home.getView().findViewById(R.id.imTcc);
		long now = SystemClock.uptimeMillis();
		// Down at 0 ms, up at 20 ms, down again at 60 ms: the second tap starts 40 ms after the
		// first ends, which the logo takes as a double tap and answers with the server list
		// dialog.
		touch(logo, MotionEvent.ACTION_DOWN, now);
		touch(logo, MotionEvent.ACTION_UP, now + 20);
		touch(logo, MotionEvent.ACTION_DOWN, now + 60);
		ListView servers = dialog().findViewById(R.id.menuList);
		// Position 1 in the list is the debug server, stored as DS1.
		servers.performItemClick(null, 1, 1);
		assertEquals("DS1", record().getString("Service", ""));
		assertEquals(Service.DebugService.BaseService, Service.Pref.BaseService);
		assertEquals("Debug", ((TextView) home.getView().findViewById(R.id.txDebug)).getText().toString());
		// Exit resets the stored choice to SV1 and Server=true before finishing the tab group.
		menuItem(R.id.menu_exit);
		assertEquals("SV1", record().getString("Service", ""));
		assertEquals("true", record().getString("Server", ""));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void aMembersHomeCountsItsUnreadCampaignsAndABulletinOpensItsLink() {
		JsonArray campaigns = gateway.data("campaigns").getAsJsonArray("campaigns");
		// Marking the first campaign as read by demo leaves size minus one unread; with three
		// campaigns, for example, the badge must read 2.
		campaigns.get(0).getAsJsonObject().getAsJsonArray("readBy").add("demo");
		String unread = String.valueOf(campaigns.size() - 1);
		signIn("demo", "demo1234");
		// A fresh main tab is started after sign-in, so its new Home loads the badge and bulletins
		// for the member.
		main = startTab(TabGroupActivity.TAB_MAIN, ui_main_activity.class);
		idleUntil(() -> fragmentIn(main.getSupportFragmentManager().getFragments().get(0)) != null);
		Home_Fragment again = (Home_Fragment) fragmentIn(main.getSupportFragmentManager().getFragments().get(0));
		idleUntil(() -> unread.equals(again.badge.getText().toString()));
		LinearLayout bulletins = again.getView().findViewById(R.id.nView);
		idleUntil(() -> bulletins.getChildCount() > 0);
		bulletins.getChildAt(0).performClick();
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Service.Pref.BaseUrl + "/tccstore/html/introduction1.html", link.getDataString());
	}

	@Test
	public void homeButtonsAskForSignInThenOpenTheirScreens() {
		FloatingActionMenu menu = home.getView().findViewById(R.id.menu_new);
		// Signed out, each of these four buttons opens the FAB menu, where sign-in happens,
		// instead of a screen. The menu is closed without animation before the next button, and
		// the one-second idles let its delayed steps run.
		for (int id : new int[] {R.id.bn_order, R.id.bn_sell, R.id.bn_details, R.id.bn_partners}) {
			click(id);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertTrue(menu.isOpened());
			menu.close(false);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		signIn("demo", "demo1234");
		Object[][] screens = {{R.id.bn_order, ui_sell_Level01_Fragment.class}, {R.id.bn_sell, ui_shop_fit_one_Fragment.class},
				{R.id.bn_details, ui_accouts_Fragment.class}, {R.id.bn_message, ui_tcc_message_Fragment.class},
				{R.id.bn_partners, ui_partner_one_Fragment.class}, {R.id.bn_action, ui_action_one_Fragment.class},
				{R.id.bn_talk, ui_friends_Fragment.class}};
		for (Object[] screen : screens) {
			// a user sees the button whole, scrolling Home if need be, before tapping it
			View button = home.getView().findViewById((Integer) screen[0]);
			// requestRectangleOnScreen scrolls Home until the button is in view.
			// getGlobalVisibleRect then overwrites shown with the part actually visible, and equal
			// areas mean no part of the button is cut off.
			Rect shown = new Rect(0, 0, button.getWidth(), button.getHeight());
			button.requestRectangleOnScreen(shown, true);
			ShadowLooper.idleMainLooper();
			assertTrue(button.getGlobalVisibleRect(shown));
			assertEquals(button.getWidth() * button.getHeight(), shown.width() * shown.height());
			click((Integer) screen[0]);
			assertEquals(screen[1], fragmentIn(home).getClass());
			// Back must remove the opened screen, so the next button starts from a bare Home.
			main.onBackPressed();
			ShadowLooper.idleMainLooper();
			assertNull(fragmentIn(home));
		}
	}

	@Test
	public void leavingTheCartTabSignedInOpensTheLogoutPageThenExits() {
		signIn("demo", "demo1234");
		String logout = Service.Pref.WebLogout;
		FragmentActivity cart = startTab(TabGroupActivity.TAB_CART, ui_shoping_activity.class);
		// The first back only shows the toast asking for a second press; the second back signs
		// out.
		cart.onBackPressed();
		assertEquals(string(R.string.break_message_01), lastToast());
		cart.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(global.vCustomerBase);
		ui_web_login_Page_Fragment page = (ui_web_login_Page_Fragment) cart.getSupportFragmentManager().findFragmentById(R.id.container);
		// The tab stays open until the logout page reports it has finished loading. Only then does
		// the whole tab group finish.
		assertFalse(cart.isFinishing());
		WebView web = page.getView().findViewById(R.id.iWeb);
		assertEquals(logout, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, logout);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void leavingTheHomeTabSignedInOpensTheLogoutPageThenExits() {
		signIn("demo", "demo1234");
		String logout = Service.Pref.WebLogout;
		main.onBackPressed();
		assertEquals(string(R.string.break_message_01), lastToast());
		// After one back the member is still signed in and the tab still open.
		assertTrue(global.vCustomerBase != null && !main.isFinishing());
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(global.vCustomerBase);
		WebView web = fragmentIn(home).getView().findViewById(R.id.iWeb);
		assertEquals(logout, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, logout);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void theWebLoginPageRemembersTheAccountButNoPassword() {
		String login = Service.Pref.WebLogin;
		// Opens the login page with a service ticket on its URL, as the web sign-in hands it back.
		home.openWebLoginPageBrowser(login + "?ticket=ST-1", "Login");
		ShadowLooper.idleMainLooper();
		WebView web = fragmentIn(home).getView().findViewById(R.id.iWeb);
		assertFalse(web.getSettings().getSavePassword());
		// Maps the ticket in the CASTGC cookie below to the gateway's first account, so the
		// finished page resolves to that member.
		gateway.tickets.put("TGT-1", gateway.data("home").getAsJsonArray("accounts").get(0).getAsJsonObject());
		for (String cookie : new String[] {"CASTGC=TGT-1", "username=demo", "password=demo1234", "rememberPassword=true"}) {
			CookieManager.getInstance().setCookie(login, cookie);
		}
		// The page finishes twice, first with the ticket URL and then without it. The wait that
		// follows holds until the login page has closed itself.
		shadowOf(web).getWebViewClient().onPageFinished(web, login + "?ticket=ST-1");
		shadowOf(web).getWebViewClient().onPageFinished(web, login);
		idleUntil(() -> fragmentIn(home) == null);
		assertEquals("demo", record().getString("acc", ""));
		// No stored preference may hold the password, though only the account is kept under acc.
		assertFalse(record().getAll().containsValue("demo1234"));
		home.openWebLoginPageBrowser(login, "Login");
		ShadowLooper.idleMainLooper();
		// Reopening the page keeps the username cookie while the password cookie is gone.
		assertTrue(CookieManager.getInstance().getCookie(login).contains("username=demo"));
		assertFalse(CookieManager.getInstance().getCookie(login).contains("password="));
	}

	@Test
	public void leavingTheMessagesTabSignedInKeepsItOpenOnTheLogoutPage() {
		signIn("demo", "demo1234");
		FragmentActivity messages = startTab(TabGroupActivity.TAB_CATEGORY, ui_shoping_messanger_activity.class);
		ShadowToast.reset();
		// the messages list shown to a member may take a back for itself before the tab asks
		for (int i = 0; i < 2 && lastToast() == null; i++) {
			messages.onBackPressed();
		}
		assertEquals(string(R.string.break_message_01), lastToast());
		messages.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(global.vCustomerBase);
		// As with the other tabs, signing out leaves the logout page in the container, but here
		// the tab stays open.
		assertTrue(messages.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ui_web_login_Page_Fragment);
		assertFalse(messages.isFinishing());
	}

	@Test
	public void doubleBackInTheMessagesTabSignedOutExits() {
		FragmentActivity messages = startTab(TabGroupActivity.TAB_CATEGORY, ui_shoping_messanger_activity.class);
		// Signed out, two backs close both the messages tab and the tab group, with no logout page
		// in between.
		messages.onBackPressed();
		messages.onBackPressed();
		assertTrue(messages.isFinishing());
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
		// Raising the gateway's version to 1.1 makes it newer than the installed app. Building a
		// new TabGroupActivity then runs the check that offers the update.
		gateway.data("home").getAsJsonObject("app").addProperty("version", "1.1");
		Robolectric.buildActivity(TabGroupActivity.class).setup();
		idleUntil(() -> dialog() != null);
		assertEquals(string(R.string.softUpdate), shadowOf(dialog()).getTitle().toString());
		dialog().getButton(BUTTON_POSITIVE).performClick();
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Accepting the offer downloads 65536 bytes into the app's files folder as TccStore.apk
		// before the installer is started.
		assertEquals(65536, new File(RuntimeEnvironment.getApplication().getFilesDir(), "TccStore.apk").length());
		// the installer, another app, reads the file through the app's provider with the granted right
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Querying the Intent's content URI through the content resolver must report the same
		// 65536 bytes as the file.
		try (Cursor apk = RuntimeEnvironment.getApplication().getContentResolver().query(install.getData(), null, null, null, null)) {
			assertTrue(apk.moveToFirst());
			assertEquals(65536, apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
		}
		// The download dialog is still showing at this point, with its progress text set.
		assertEquals(string(R.string.mDolowad), ((TextView) dialog().findViewById(R.id.progress_des)).getText().toString());
	}
}
