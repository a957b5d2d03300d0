package com.mellerix.tccstore;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonArray;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Helpers of the Home area's tests (sign-in, Home, the message menu). */
public abstract class HomeTestBase extends AppTestBase {

	protected void click(int id) {
		home.getView().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	protected static void type(AlertDialog dialog, int id, String text) {
		type(dialog.getWindow().getDecorView(), id, text);
	}

	/** Opens Home's FAB menu, as a user does, and clicks one of its buttons. */
	protected void menuItem(int id) {
		((FloatingActionMenu) home.getView().findViewById(R.id.menu_new)).open(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		click(id);
	}

	/** Presses a dialog's button and waits for the toast it leads to. */
	protected static void press(AlertDialog dialog, int button, String toast) {
		ShadowToast.reset();
		dialog.getButton(button).performClick();
		idleUntil(() -> ShadowToast.showedToast(toast));
	}

	/** The password that the gateway last mailed to an account. */
	protected static String mailedPassword(String account) {
		JsonArray mails = gateway.data("home").getAsJsonArray("mails");
		for (int i = mails.size() - 1; i >= 0; i--) {
			if (mails.get(i).getAsJsonObject().get("account").getAsString().equals(account)) {
				return mails.get(i).getAsJsonObject().get("password").getAsString();
			}
		}
		return null;
	}
}
