package com.mellerix.tccstore;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellerix.tccstore.activity.ui.TabGroupActivity;
import com.mellerix.tccstore.activity.ui.ui_main_activity;
import com.mellerix.tccstore.base.GlobalVar;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.fragment.Home_Fragment;
import com.mellerix.tccstore.task.Parament.Service;
import com.mellerix.utilties.content.BaseUIHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gateway.Gateway;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the gateway stand-in in-process, the app's four server sets
 * pointed at it, the formal server already chosen, then TabGroupActivity and the main tab's
 * activity from the Intent that its tab holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The setting that points the app at a gateway: its root URL. */
	public static final String GATEWAY = "tccstore.gateway";

	protected static Gateway gateway;
	protected TabGroupActivity tabs;
	protected FragmentActivity main;
	protected Home_Fragment home;
	protected GlobalVar global;

	@Before
	public void startApp() throws Exception {
		if (gateway == null) {
			gateway = Gateway.start(0);
		}
		gateway.reset();
		pointAt(gateway.root());
		Application app = RuntimeEnvironment.getApplication();
		global = (GlobalVar) app;
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		app.getSharedPreferences("SetRecord", 0).edit().putString("Server", "true").putString("Service", "SV1").commit();
		tabs = Robolectric.buildActivity(TabGroupActivity.class).setup().get();
		main = startTab(TabGroupActivity.TAB_MAIN, ui_main_activity.class);
		idleUntil(() -> fragmentIn(main.getSupportFragmentManager().getFragments().get(0)) != null);
		home = (Home_Fragment) fragmentIn(main.getSupportFragmentManager().getFragments().get(0));
		dropStaleCallbacks();
		dropStaleFileRoots();
	}

	/** Drops the FileProvider roots cached by earlier tests, whose app files lay in other folders. */
	private static void dropStaleFileRoots() throws Exception {
		Field field = FileProvider.class.getDeclaredField("sCache");
		field.setAccessible(true);
		synchronized (field.get(null)) {
			((Map<?, ?>) field.get(null)).clear();
		}
	}

	/** Drops UIHandler callbacks left by screens of earlier tests, whose activities were never destroyed. */
	@SuppressWarnings("unchecked")
	private void dropStaleCallbacks() throws Exception {
		Field field = BaseUIHandler.class.getDeclaredField("mCallbackMap");
		field.setAccessible(true);
		Map<String, WeakReference<Handler.Callback>> map = (Map<String, WeakReference<Handler.Callback>>) field.get(UIHandler.getInstance());
		synchronized (UIHandler.getInstance()) {
			map.values().removeIf(r -> r.get() instanceof Fragment && ((Fragment) r.get()).getActivity() != main);
		}
	}

	/** Points the roots of Service's four server sets (and the update server) at a root URL. */
	public static void pointAt(String root) throws Exception {
		System.setProperty(GATEWAY, root);
		for (Class<?> set : Service.class.getClasses()) {
			if (set != Service.Pref.class && set != Service.Pattern.class && set != Service.Api.class) {
				for (Field field : set.getFields()) {
					field.set(null, root + new URI((String) field.get(null)).getPath());
				}
			}
		}
	}

	/** Starts a tab's activity with the Intent that the tab holds. */
	protected <T extends FragmentActivity> T startTab(String tag, Class<T> type) {
		TabHost host = tabs.getTabHost();
		Intent intent = shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The child shown in a fragment's own fragment_mainLayout, or null. */
	public static Fragment fragmentIn(Fragment parent) {
		return parent.getChildFragmentManager().findFragmentById(R.id.fragment_mainLayout);
	}

	/** Lets the main looper run, while background tasks work, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not reached");
	}

	/** The texts that a view and its visible children show, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Signs in through Home's FAB and login dialog, as a user would. */
	protected void signIn(String account, String password) {
		ShadowToast.reset();
		home.getView().findViewById(R.id.menu_login).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.usr)).setText(account);
		((EditText) dialog.findViewById(R.id.pwd)).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> !global.TgtTicket.isEmpty() || string(R.string.break_message_02).equals(lastToast()));
		ShadowLooper.idleMainLooper();
	}
}
