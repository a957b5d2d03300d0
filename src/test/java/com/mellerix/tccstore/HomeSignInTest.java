/*
 * Robolectric tests of Home's member features: sign-in, the remembered account, forgotten
 * password, registration, password change, sign-out and a session the gateway stops accepting.
 * Each test drives the UI the way a user would, through the HomeTestBase helpers: menuItem opens
 * the floating menu and clicks a button, dialog() takes the newest dialog, type fills fields, and
 * press clicks a button and waits for a toast. Checks read the shared session in global
 * (vCustomerBase, TgtTicket), the visibility of member-only views, and the data the gateway
 * recorded. Passwords the gateway mailed are read back with mailedPassword and then used to sign
 * in.
 */
package com.mellerix.tccstore;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.github.clans.fab.FloatingActionButton;
import com.mellerix.tccstore.base.UIHandler;
import com.mellerix.tccstore.task.Parament.UICommand;
import com.mellerix.tccstore.task.Parament.Service;
import com.mellerix.tccstore.task.function.WeiBoLoginTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4-J8 and J17: sign in, forgotten password, register, change password, sign out, session timeout. */
public class HomeSignInTest extends HomeTestBase {

	/**
	 * Looks the view up in Home's current layout each time, so the check sees the visibility that
	 * the latest sign-in or sign-out set.
	 */
	private int visibility(int id) {
		return home.getView().findViewById(id).getVisibility();
	}

	@Test
	public void signInShowsTheMemberAndAWrongPasswordIsRefused() {
		signIn("demo", "wrong");
		assertEquals(string(R.string.break_message_02), lastToast());
		// A refused password must leave no customer in the global session.
		assertNull(global.vCustomerBase);
		// Forgets the wrong-password toast so it cannot satisfy a later toast check.
		ShadowToast.reset();
		signIn("demo", "demo1234");
		assertTrue(global.TgtTicket.startsWith("TGT-"));
		// Index 1 is the account's second customer, so the whole customer list must have been
		// loaded, not just the first entry.
		assertEquals("C002", global.vCustomerBase.getCustomList().get(1).getID());
		assertEquals(View.VISIBLE, visibility(R.id.orderButton));
		// Checks only "not GONE", so the change-password button may be visible or invisible after
		// sign-in.
		assertNotEquals(View.GONE, visibility(R.id.menu_cheng));
		// The sign-in button's label turns into sign-out, which is why pressing menu_login while
		// signed in signs out.
		assertEquals(string(R.string.menu_logout), ((FloatingActionButton) home.getView().findViewById(R.id.menu_login)).getLabelText());
	}

	@Test
	public void loginDialogWantsBothFieldsAndRemembersTheAccount() {
		menuItem(R.id.menu_login);
		AlertDialog login = dialog();
		type(login, R.id.usr, "demo");
		// Only the account is filled, so OK must give the missing-field error; press waits until
		// that toast appears.
		press(login, BUTTON_POSITIVE, string(R.string.break_Login_err_message_01));
		menuItem(R.id.menu_login);
		login = dialog();
		type(login, R.id.usr, "demo");
		type(login, R.id.pwd, "demo1234");
		((CheckBox) login.findViewById(R.id.checkSave)).setChecked(true);
		// The dialog is left with the negative button, but the ticked save box still has to store
		// the account.
		login.getButton(BUTTON_NEGATIVE).performClick();
		menuItem(R.id.menu_login);
		assertEquals("demo", ((EditText) dialog().findViewById(R.id.usr)).getText().toString());
		assertEquals("", ((EditText) dialog().findViewById(R.id.pwd)).getText().toString());
		// No value in the "SetRecord" preferences may equal the typed password.
		assertFalse(global.getSharedPreferences("SetRecord", 0).getAll().containsValue("demo1234"));
	}

	@Test
	public void forgottenPasswordIsReplacedAndMailed() {
		menuItem(R.id.menu_login);
		AlertDialog login = dialog();
		// With the account field empty, the forgotten-password link fails at once with a toast.
		login.findViewById(R.id.txForget).performClick();
		assertEquals(string(R.string.break_Login_err_message_02), lastToast());
		type(login, R.id.usr, "nobody");
		login.findViewById(R.id.txForget).performClick();
		// An unknown account gets the gateway's refusal, which appears as a toast once the
		// follow-up dialog is confirmed.
		press(dialog(), BUTTON_POSITIVE, "查無此帳號");
		type(login, R.id.usr, "demo");
		login.findViewById(R.id.txForget).performClick();
		press(dialog(), BUTTON_POSITIVE, string(R.string.break_message_05));
		// The new password is never shown on screen; it is read back from the gateway's mail
		// record.
		signIn("demo", mailedPassword("demo"));
		assertNotNull(global.vCustomerBase);
	}

	/**
	 * Opens the register form from the login dialog, fills it with a fixed phone number and waits
	 * for the expected toast.
	 */
	private void register(String name, String mail, String toast) {
		menuItem(R.id.menu_login);
		dialog().findViewById(R.id.txRegister).performClick();
		AlertDialog form = dialog();
		type(form, R.id.userName, name);
		type(form, R.id.userMail, mail);
		type(form, R.id.userPhone, "0911000111");
		press(form, BUTTON_POSITIVE, toast);
	}

	@Test
	public void registeredAccountSignsInWithTheMailedPassword() {
		// In order: an empty name, a mail without "@", a good form, and the same mail again, which
		// the gateway refuses.
		register("", "new@example.com", string(R.string.register_input_error));
		register("新會員", "new-at-example.com", string(R.string.register_mail_error));
		register("新會員", "new@example.com", string(R.string.break_message_06));
		register("再一次", "new@example.com", "此電子郵件已被註冊");
		signIn("new@example.com", mailedPassword("new@example.com"));
		assertEquals("新會員", global.vCustomerBase.getName());
		// A newly registered member gets no order button, and pressing bn_order shows a system
		// error instead.
		assertEquals(View.GONE, visibility(R.id.orderButton));
		click(R.id.bn_order);
		assertEquals(string(R.string.break_system_err_message_01), lastToast());
	}

	private void changePassword(String old, String new1, String new2, int toast) {
		menuItem(R.id.menu_cheng);
		AlertDialog form = dialog();
		type(form, R.id.OldPas, old);
		type(form, R.id.NewPsa, new1);
		type(form, R.id.NewPsa2, new2);
		press(form, BUTTON_POSITIVE, string(toast));
	}

	@Test
	public void changePasswordChecksTheFormAndTheOldPassword() {
		signIn("demo", "demo1234");
		// The new passwords differ, so the form is refused even though the old password is right.
		changePassword("demo1234", "new1", "new2", R.string.change_pass_check_error_04);
		changePassword("", "new1", "new1", R.string.change_pass_check_error_01);
		// A wrong old password passes the form checks and is refused by the gateway
		// (reset_pwd_fail).
		changePassword("bad", "new1", "new1", R.string.reset_pwd_fail);
		changePassword("demo1234", "new1", "new1", R.string.reset_pwd_success);
		// Signs out first, so the next sign-in uses the changed password.
		menuItem(R.id.menu_login);
		signIn("demo", "new1");
		assertNotNull(global.vCustomerBase);
	}

	@Test
	public void changePasswordAfterTheGatewayRefusedTheSessionAsksForSignIn() {
		signIn("demo", "demo1234");
		// Posts the "no auth" command through the app's UI handler, and the looper runs it, as if
		// a response had been refused.
		UIHandler.getInstance().obtainMessage(UICommand.Data_NO_AUTH).sendToTarget();
		ShadowLooper.idleMainLooper();
		menuItem(R.id.menu_cheng);
		assertEquals(string(R.string.break_message_10), lastToast());
	}

	@Test
	public void signOutClearsTheSession() {
		signIn("demo", "demo1234");
		menuItem(R.id.menu_login);
		assertEquals(string(R.string.break_message_03), lastToast());
		assertNull(global.vCustomerBase);
		assertEquals("", global.TgtTicket);
		assertEquals(View.GONE, visibility(R.id.menu_cheng));
		assertEquals(View.GONE, visibility(R.id.orderButton));
	}

	/** The web sign-in page hands a ticket to WeiBoLoginTask; one that the gateway does not know signs nobody in. */
	@Test
	public void aWebSignInWithATicketTheGatewayDoesNotKnowSignsNobodyIn() {
		// Opens the web sign-in page first, then builds the task directly with a ticket the
		// gateway has never issued.
		home.openWebLoginPageBrowser(Service.Pref.WebLogin, "Login");
		ShadowLooper.idleMainLooper();
		WeiBoLoginTask task = new WeiBoLoginTask(main);
		task.setCastgc("TGT-9-unknown");
		task.execute();
		// The task runs in the background, so the test idles until its status is FINISHED before
		// reading the session.
		idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("", global.TgtTicket);
		assertNull(global.vCustomerBase);
	}

	@Test
	public void aTicketTheGatewayNoLongerKnowsEndsTheSession() {
		signIn("demo", "demo1234");
		// Keeps the fragment now shown in the container, so that replacing it can be detected once
		// the session ends.
		Fragment carousel = main.getSupportFragmentManager().findFragmentById(R.id.container);
		// Emptying the gateway's tickets makes it refuse the current one; the next request answers
		// with time_out.
		gateway.tickets.clear();
		changePassword("demo1234", "x", "x", R.string.time_out);
		assertNull(global.vCustomerBase);
		idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != carousel);
	}
}
