package com.mellerix.tccstore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.mellerix.tccstore.fragment.ui_tcc_message_Fragment;
import com.mellerix.tccstore.fragment.ui_tcc_message_phonelist_Fragment;
import com.mellerix.tccstore.task.Parament.Service;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 the message menu, J12 the product check, J14 the in-app web page. */
public class HomeMessageTest extends HomeTestBase {

	private Fragment openMessageMenu() {
		click(R.id.bn_message);
		return fragmentIn(home);
	}

	/**
	 * Reads the URL last handed to the WebView in a page fragment, as recorded by its Robolectric
	 * shadow.
	 */
	private static String loaded(Fragment web) {
		return shadowOf((WebView) web.getView().findViewById(R.id.iWeb)).getLastLoadedUrl();
	}

	@Test
	public void messageMenuOpensThePagesThatTheGatewayServes() throws Exception {
		Fragment menu = openMessageMenu();
		// Signed out, the security button only shows the sign-in prompt toast, and no page opens.
		menu.getView().findViewById(R.id.bSecurity).performClick();
		assertEquals(string(R.string.login_mas_string), lastToast());
		// Each row gives a button, the page path under BaseUrl, and a text the gateway's page must
		// contain.
		Object[][] pages = {{R.id.bPhone, "/tccstore/html/contact/index.html", "聯絡我們"},
				{R.id.bUse, "/tccstore/html/introduction1.html", "使用說明"},
				{R.id.bProductIntro, "/tccstore/html/introduction2.html", "產品介紹"}};
		for (Object[] page : pages) {
			menu.getView().findViewById((Integer) page[0]).performClick();
			ShadowLooper.idleMainLooper();
			String url = loaded(fragmentIn(menu));
			assertEquals(Service.Pref.BaseUrl + page[1], url);
			assertEquals(View.GONE, fragmentIn(menu).getView().findViewById(R.id.share).getVisibility());
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains((String) page[2]));
			}
		}
	}

	@Test
	public void theMessageLoginDialogWantsAPasswordForEveryAccount() throws Exception {
		Fragment menu = openMessageMenu();
		// showAlertDialog is private, so it is reached through reflection.
		Method login = ui_tcc_message_Fragment.class.getDeclaredMethod("showAlertDialog");
		login.setAccessible(true);
		login.invoke(menu);
		// Only the account is typed and the password stays empty, which must give the login error
		// toast.
		type(dialog(), R.id.usr, "c1");
		dialog().getButton(BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(string(R.string.break_Login_err_message_01), lastToast());
	}

	@Test
	public void thePhoneListShowsEachNumberOnceWhenShownAgain() {
		home.changFragment(new ui_tcc_message_phonelist_Fragment());
		ShadowLooper.idleMainLooper();
		home.openWebBrowser("/tccstore/html/contact/index.html", "N");
		ShadowLooper.idleMainLooper();
		home.getChildFragmentManager().popBackStack();
		ShadowLooper.idleMainLooper();
		// The list holds two entries after it comes back from the web page, so showing it again
		// adds no duplicates.
		assertEquals(2, ((ListView) fragmentIn(home).getView().findViewById(R.id.lv_phone)).getCount());
	}

	private void verify(Fragment check, String lot, String area) {
		type(check.getView(), R.id.et_productNum, lot);
		type(check.getView(), R.id.et_productNum2, area);
		check.getView().findViewById(R.id.bt_verify).performClick();
	}

	/** Waits for the result dialog of the product check. */
	private static void result(int message) {
		// A ProgressDialog shows while the gateway is asked, so the wait skips it and holds out
		// for the dialog carrying the expected message. Dismissing it afterwards lets the next
		// call wait for a new one.
		idleUntil(() -> !(dialog() instanceof ProgressDialog) && dialog().isShowing()
				&& string(message).equals(String.valueOf(shadowOf(dialog()).getMessage())));
		dialog().dismiss();
	}

	private Fragment openProductCheck() {
		// Signing in is needed because the security button only opens the check for a member.
		signIn("demo", "demo1234");
		Fragment menu = openMessageMenu();
		menu.getView().findViewById(R.id.bSecurity).performClick();
		ShadowLooper.idleMainLooper();
		return fragmentIn(menu);
	}

	@Test
	public void productCheckValidatesTheInputThenAsksTheGateway() {
		Fragment check = openProductCheck();
		// An empty lot number is rejected first.
		verify(check, "", "GD001");
		assertEquals(string(R.string.ProductNumberVerify_Edit_Error1), lastToast());
		// Ten characters are too short: the lot that passes, YD2026110501, has twelve.
		verify(check, "YD20261105", "GD001");
		assertEquals(string(R.string.ProductNumberVerify_Edit_Error2), lastToast());
		// An area of four characters is rejected, while GD001 has five.
		verify(check, "YD2026110501", "GD01");
		assertEquals(string(R.string.ProductNumberVerify_Edit_Error3), lastToast());
		// Lower-case input still passes the gateway's check. An unknown area such as GX001 gets
		// the fail message.
		verify(check, "yd2026110501", "gd001");
		result(R.string.ProductNumberVerify_Verify_Result_Success);
		verify(check, "YD2026110501", "GX001");
		result(R.string.ProductNumberVerify_Verify_Result_Fail);
	}

	@Test
	public void productCheckWithAnExpiredTicketEndsTheSession() {
		Fragment check = openProductCheck();
		// Clearing every ticket the gateway holds makes the signed-in member's ticket unknown, so
		// the app must end the session with the time_out toast.
		gateway.tickets.clear();
		verify(check, "YD2026110501", "GD001");
		idleUntil(() -> ShadowToast.showedToast(string(R.string.time_out)));
		assertNull(global.vCustomerBase);
	}

	@Test
	public void webPageAllowsNoInsecureContentAndMayBeLeftWhileItLoads() {
		Fragment menu = openMessageMenu();
		menu.getView().findViewById(R.id.bUse).performClick();
		ShadowLooper.idleMainLooper();
		WebView web = fragmentIn(menu).getView().findViewById(R.id.iWeb);
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
		// After leaving the page, the test replays its load callbacks. It passes as long as none
		// of them throws once the fragment is gone.
		main.onBackPressed();
		ShadowLooper.idleMainLooper();
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", url);
	}

	@Test
	public void webPageTakesARelativeLinkAndSharesItsUrl() {
		// The Y flag shows the share button, while the pages opened from the menu use N and hide
		// it. A relative path is joined to BaseUrl.
		home.openWebBrowser("/tccstore/html/introduction1.html", "Y");
		ShadowLooper.idleMainLooper();
		String url = Service.Pref.BaseUrl + "/tccstore/html/introduction1.html";
		assertEquals(url, loaded(fragmentIn(home)));
		View share = fragmentIn(home).getView().findViewById(R.id.share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// Sharing starts a chooser, and the shared Intent sits inside it under EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(url, sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
