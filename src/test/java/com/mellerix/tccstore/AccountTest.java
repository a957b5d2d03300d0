/*
 * Drives the account screens under Robolectric. Each test signs in, opens the account menu, and
 * clicks rows and dialog buttons as a user would, then checks what the screens show and what the
 * gateway stored. The helpers wait on the app rather than on time: settle runs the main looper
 * until no ProgressDialog is showing, and row waits for the opened screen's wait to appear first.
 * Several tests edit the gateway's data or tickets directly so that it disagrees with what the app
 * has on screen.
 */
package com.mellerix.tccstore;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellerix.tccstore.fragment.CarouselFragment;
import com.mellerix.tccstore.fragment.ui_accout_creditFragment;
import com.mellerix.tccstore.fragment.ui_accout_transactionFragment;
import com.mellerix.tccstore.fragment.ui_accouts_Fragment;
import com.mellerix.tccstore.fragment.ui_sell_break_detailsFragment;
import com.mellerix.tccstore.task.LoadData.Order;
import com.mellerix.tccstore.task.Parament.AsyncHttpNet;
import com.mellerix.tccstore.task.Parament.Service;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the account menu, open orders, transaction history, credit and the signed-customer application. */
public class AccountTest extends HomeTestBase {

	/**
	 * The menu opened before each test. Its rows are clicked through its view, and the screens
	 * they open are found as its children.
	 */
	private ui_accouts_Fragment menu;

	@Before
	public void openAccountMenu() {
		signIn("demo", "demo1234");
		click(R.id.bn_details);
		// Waits for the fragment swap; settle then lets the reward summary load finish before any
		// test reads global.Gold.
		idleUntil(() -> fragmentIn(home) instanceof ui_accouts_Fragment);
		menu = (ui_accouts_Fragment) fragmentIn(home);
		settle();
	}

	// ---- helpers: the user's steps ----

	/** Lets the app run until no wait dialog is showing. */
	private static void settle() {
		// The first idle starts queued work so its wait dialog exists before the check. The last
		// idle runs what the result handler posted after closing the wait, such as a toast.
		ShadowLooper.idleMainLooper();
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		ShadowLooper.idleMainLooper();
	}

	/** The newest dialog that is not a wait dialog. */
	private static AlertDialog shown() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks back from the newest dialog with no lower bound, so at least one dialog that is
		// not a wait must have been shown. The cast assumes that dialog is an AlertDialog.
		for (int i = dialogs.size() - 1; ; i--) {
			if (!(dialogs.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) dialogs.get(i);
			}
		}
	}

	/** Clicks a row of the account menu and waits for the screen it opens to load. */
	private <T extends Fragment> T row(int id, Class<T> type) {
		// Counting the dialogs first lets the wait below see the screen's own wait dialog appear,
		// so settle does not return before loading starts.
		int before = ShadowDialog.getShownDialogs().size();
		menu.getView().findViewById(id).performClick();
		idleUntil(() -> ShadowDialog.getShownDialogs().size() > before);
		settle();
		return type.cast(fragmentIn(menu));
	}

	private static ExpandableListView list(Fragment screen) {
		return (ExpandableListView) screen.getView().findViewById(R.id.expandlist);
	}

	/** The texts of a child row as the list shows them: its main text, then its state or quantity. */
	private static String rowText(ExpandableListView list, int group, int child) {
		// Builds a fresh child view from the adapter rather than reading the list's laid-out rows.
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		return ((TextView) row.findViewById(R.id.account_child_text)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.account_child_state)).getText();
	}

	private static String groupName(ExpandableListView list, int group) {
		return ((TextView) list.getExpandableListAdapter().getGroupView(group, true, null, list)).getText().toString();
	}

	private static void tapChild(ExpandableListView list, int group, int child) {
		// Turns group and child into a packed position, then into the flat position that
		// performItemClick expects.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		settle();
	}

	private static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		settle();
	}

	private static void press(AlertDialog dialog, int button) {
		// Clears earlier toasts, so the checks after a press see only what the press caused.
		ShadowToast.reset();
		dialog.getButton(button).performClick();
		settle();
	}

	/** Confirms the yes/no popup of an open order. */
	private static void confirm() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// iok is the yes button. The outcome is reported by a toast, so the wait is for a toast.
		popup.getContentView().findViewById(R.id.iok).performClick();
		idleUntil(() -> ShadowToast.shownToastCount() > 0);
		settle();
	}

	private static String day(int plusDays, String pattern) {
		// Today moved by plusDays: day(1, "yyyyMMdd") is tomorrow as eight digits, and day(0, "Z")
		// is the current zone offset, such as +0800.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, plusDays);
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	/** Sends an order for customer C001 as the cart does (AsyncHttpNet.HttpPosOrder with the Order's JSON). */
	private String send(String plate) {
		// Gson's fromJson reads this lenient JSON with bare keys and values. The delivery date is
		// tomorrow.
		String json = "{customer:{id:C001,code:C001,name:台泥營造有限公司},"
				+ "delivery:{id:D001,code:YD001,name:英德市英城工地,province:廣東省,city:清遠市,district:英德市,town:英城街道},"
				+ "salesarea:{id:SA01,name:粵北區},plant:{id:P01,name:英德廠},product:{id:M01,name:'普通硅酸鹽水泥 P.O 42.5 散裝'},"
				+ "sales:{id:S01,name:陳建國},quantity:12.5,vehicle:" + plate + ",deliveryDate:'" + day(1, "yyyyMMdd") + "',method:EXW}";
		// Returns the gateway's status as text; openOrders expects "200".
		return AsyncHttpNet.HttpPosOrder(Service.Pref.BaseService + "/order/create", new Gson().fromJson(json, Order.class),
				global.TgtTicket, global.DeviceId);
	}

	private static JsonArray orders() {
		return gateway.data("order").getAsJsonArray("orders");
	}

	private ui_sell_break_detailsFragment openOrders(int count) {
		// Plates R10000, R10001 and so on keep the orders apart. The gateway numbers them 1001,
		// 1002 in the order sent, as the row texts below show.
		for (int i = 0; i < count; i++) {
			assertEquals("200", send("R1000" + i));
		}
		return row(R.id.rB07, ui_sell_break_detailsFragment.class);
	}

	/** Types a plate and a quantity (the quantity field is emptied first, as its one-decimal filter looks at the old text). */
	private static void edit(AlertDialog details, String plate, String qty) {
		((EditText) details.findViewById(R.id.txCar)).setText(plate);
		((EditText) details.findViewById(R.id.txCount)).setText("");
		((EditText) details.findViewById(R.id.txCount)).setText(qty);
	}

	// ---- jobs ----

	/** J1: the account menu loads the reward summary; the rows the code hides stay hidden. */
	@Test
	public void accountMenuLoadsRewardSummary() {
		// Set by the reward summary that loaded when the menu opened.
		assertEquals(5, global.Gold);
		assertEquals(0, global.Bouns);
		for (int id : new int[] {R.id.rB02, R.id.rB03, R.id.rB04, R.id.rB05, R.id.L04}) {
			assertEquals(View.GONE, menu.getView().findViewById(id).getVisibility());
		}
		for (int id : new int[] {R.id.rB01, R.id.rB06, R.id.rB07, R.id.rB08}) {
			assertEquals(View.VISIBLE, menu.getView().findViewById(id).getVisibility());
		}
	}

	/** Open orders: two sent orders are listed with their state; one is updated, the other cancelled, then refused. */
	@Test
	public void openOrdersUpdateOneAndCancelTheOther() {
		ui_sell_break_detailsFragment screen = openOrders(2);
		ExpandableListView list = list(screen);
		// Both orders were made today, so they share one group named with today's date.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(day(0, "yyyy/MM/dd"), groupName(list, 0));
		assertEquals("單號：1001-普通硅酸鹽水泥 P.O 42.5 散裝|處理中", rowText(list, 0, 0));

		tapChild(list, 0, 0);
		AlertDialog details = shown();
		assertEquals("台泥營造有限公司", ((TextView) details.findViewById(R.id.txUser)).getText().toString());
		assertEquals("英德市英城工地", ((TextView) details.findViewById(R.id.txAddr)).getText().toString());
		assertEquals(day(1, "yyyy/MM/dd"), ((TextView) details.findViewById(R.id.NewDate)).getText().toString());
		// Opens the picker and sets it to today, which moves delivery from tomorrow to today.
		details.findViewById(R.id.imNewDate).performClick();
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("Date Picker")).getDialog();
		Calendar today = Calendar.getInstance();
		picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Position 1 of the salesman spinner is S02, as the stored order shows below.
		pick((Spinner) details.findViewById(R.id.spSales), 1);
		// The plate is typed in lower case; the stored R777 shows the app upper-cases it.
		edit(details, "r777", "30");
		// The neutral button is the update; confirm answers the popup and waits for its toast.
		press(details, AlertDialog.BUTTON_NEUTRAL);
		confirm();
		assertTrue(ShadowToast.showedToast(string(R.string.remove_Messager_08)));
		// In the gateway an update is the original order cancelled plus a new order at index 2,
		// which the list shows as order 1003.
		assertEquals("CANCEL", orders().get(0).getAsJsonObject().get("status").getAsString());
		JsonObject updated = orders().get(2).getAsJsonObject();
		assertEquals("R777", updated.get("vehicle").getAsString());
		assertEquals(30, updated.get("quantity").getAsDouble(), 0);
		assertEquals(day(0, "yyyyMMdd"), updated.get("deliveryDate").getAsString());
		assertEquals("S02", updated.getAsJsonObject("sales").get("id").getAsString());
		assertEquals("單號：1001-普通硅酸鹽水泥 P.O 42.5 散裝|已取消", rowText(list, 0, 0));
		assertEquals("單號：1003-普通硅酸鹽水泥 P.O 42.5 散裝|處理中", rowText(list, 0, 2));

		// The second order is cancelled with the positive button and the popup.
		tapChild(list, 0, 1);
		press(shown(), AlertDialog.BUTTON_POSITIVE);
		confirm();
		assertEquals(string(R.string.remove_Messager_02), lastToast());
		assertEquals("單號：1002-普通硅酸鹽水泥 P.O 42.5 散裝|已取消", rowText(list, 0, 1));
		assertEquals("CANCEL", orders().get(1).getAsJsonObject().get("status").getAsString());

		// Cancelling the same order again is refused with sell_error_msg before any popup, so
		// confirm is not called.
		tapChild(list, 0, 1);
		press(shown(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(string(R.string.sell_error_msg), lastToast());
	}

	/** The update checks: a cancelled order, a past delivery date, a bad quantity or plate are refused. */
	@Test
	public void updateChecksRefuseBadInput() {
		ui_sell_break_detailsFragment screen = openOrders(2);
		ExpandableListView list = list(screen);
		// Each plate and quantity pair is matched with its toast. Quantity 121 gives
		// sell_error_messager, "." and "x" give sell_chk_message_03, and a plate with a space
		// gives enter_car_error.
		String[][] cases = {{"R1", "121"}, {"R1", "."}, {"R1", "x"}, {"R 1", "10"}};
		int[] messages = {R.string.sell_error_messager, R.string.sell_chk_message_03, R.string.sell_chk_message_03, R.string.enter_car_error};
		for (int i = 0; i < cases.length; i++) {
			tapChild(list, 0, 0);
			edit(shown(), cases[i][0], cases[i][1]);
			press(shown(), AlertDialog.BUTTON_NEUTRAL);
			assertEquals(string(messages[i]), lastToast());
		}
		// Changes the gateway behind the app: order 0 gets yesterday's date and order 1 is
		// cancelled. Picking another customer and then back reloads the list.
		orders().get(0).getAsJsonObject().addProperty("deliveryDate", day(-1, "yyyyMMdd"));
		orders().get(1).getAsJsonObject().addProperty("status", "CANCEL");
		pick((Spinner) screen.getView().findViewById(R.id.spCustomer), 1);
		pick((Spinner) screen.getView().findViewById(R.id.spCustomer), 0);
		tapChild(list, 0, 0);
		press(shown(), AlertDialog.BUTTON_NEUTRAL);
		// A past delivery date and a cancelled order are each refused with their own message. No
		// update reached the gateway, which still holds 2 orders.
		assertEquals(string(R.string.remove_Messager_06), lastToast());
		tapChild(list, 0, 1);
		press(shown(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(string(R.string.remove_Messager_05), lastToast());
		assertEquals(2, orders().size());
	}

	/** The details dialog refuses a date a year ahead; a digit typed before the quantity's dot is kept, one past two decimals dropped. */
	@Test
	public void detailsDateAndQuantityInput() {
		ui_sell_break_detailsFragment screen = openOrders(1);
		tapChild(list(screen), 0, 0);
		AlertDialog details = shown();
		details.findViewById(R.id.imNewDate).performClick();
		ShadowLooper.idleMainLooper();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("Date Picker")).getDialog();
		Calendar today = Calendar.getInstance();
		// A date a year ahead is refused with a toast, and the shown date stays tomorrow.
		picker.updateDate(today.get(Calendar.YEAR) + 1, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		ShadowToast.reset();
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(string(R.string.sell_date_error_messager), lastToast());
		assertEquals(day(1, "yyyy/MM/dd"), ((TextView) details.findViewById(R.id.NewDate)).getText().toString());

		EditText count = (EditText) details.findViewById(R.id.txCount);
		// Inserting 1 at the start of 12.5 gives 112.5. Appending 3 to 12.25 leaves it unchanged.
		count.getText().insert(0, "1");
		assertEquals("112.5", count.getText().toString());
		count.setText("12.25");
		count.getText().append("3");
		assertEquals("12.25", count.getText().toString());
	}

	/** Orders are grouped by the day they were made; a cancel the gateway refuses (already cancelled) says so. */
	@Test
	public void ordersGroupByDayAndGatewayRefusesSecondCancel() {
		assertEquals("200", send("R1"));
		assertEquals("200", send("R2"));
		// Moves the first order to 5 January 2026 with today's zone offset, so it falls on that
		// date in the device zone. The groups run oldest first.
		orders().get(0).getAsJsonObject().addProperty("createtime", "2026-01-05T09:30:00.000" + day(0, "Z"));
		ui_sell_break_detailsFragment screen = row(R.id.rB07, ui_sell_break_detailsFragment.class);
		ExpandableListView list = list(screen);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("2026/01/05", groupName(list, 0));
		assertEquals(day(0, "yyyy/MM/dd"), groupName(list, 1));

		// The gateway now holds the second order as cancelled while the list still shows it open.
		// The cancel passes the app's checks, and the gateway refuses it with remove_Messager_03.
		orders().get(1).getAsJsonObject().addProperty("status", "CANCEL");
		tapChild(list, 1, 0);
		press(shown(), AlertDialog.BUTTON_POSITIVE);
		confirm();
		assertEquals(string(R.string.remove_Messager_03), lastToast());
	}

	/** Transaction history: the current month is empty; October 2026, picked with the month picker, has three orders on two days. */
	@Test
	public void transactionHistoryByMonth() {
		ui_accout_transactionFragment screen = row(R.id.rB01, ui_accout_transactionFragment.class);
		ExpandableListView list = list(screen);
		// The current month has no orders, so no adapter is set and No_Data is shown.
		assertNull(list.getExpandableListAdapter());
		assertEquals(string(R.string.No_Data), lastToast());

		screen.getView().findViewById(R.id.imDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months count from 0, so 9 is October, and the label reads 2026-10.
		picker.updateDate(2026, 9, 1);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("2026-10", ((TextView) screen.getView().findViewById(R.id.sechdate)).getText().toString());
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("2026/10/02", groupName(list, 0));
		assertEquals(2, adapter.getChildrenCount(0));
		// Group 1, the later day, shows its quantity as 40.0 with a unit.
		assertEquals("單號：5000012400-普通硅酸鹽水泥 P.O 42.5 散裝|40.0噸", rowText(list, 1, 0));

		tapChild(list, 0, 1);
		AlertDialog details = shown();
		assertEquals("清城區石角倉庫", ((TextView) details.findViewById(R.id.txAddr)).getText().toString());
		assertEquals("粵R67890", ((TextView) details.findViewById(R.id.txCar)).getText().toString());
		assertEquals("FCA", ((TextView) details.findViewById(R.id.txOut)).getText().toString());

		// Customer 1 has one of the two orders on the first day.
		pick((Spinner) screen.getView().findViewById(R.id.spCustomer), 1);
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
	}

	/** Credit: the first customer's credit lines with their notice; the second customer has no notice. */
	@Test
	public void creditListWithNotice() {
		ui_accout_creditFragment screen = row(R.id.rB08, ui_accout_creditFragment.class);
		ListView lines = (ListView) screen.getView().findViewById(R.id.creditList);
		TextView notice = (TextView) screen.getView().findViewById(R.id.txNotice);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("本月信用額度將於月底重新核定", notice.getText().toString());
		View line = lines.getAdapter().getView(1, null, lines);
		assertEquals("320000.5 CNY", ((TextView) line.findViewById(R.id.account_credit_amount)).getText().toString());

		// The second customer has one line and no notice, so the notice is hidden.
		pick((Spinner) screen.getView().findViewById(R.id.spCredit), 1);
		assertEquals(1, lines.getAdapter().getCount());
		assertEquals(View.GONE, notice.getVisibility());
	}

	/** Apply to become a signed customer: a bad e-mail, then no province, are refused; then the application is stored. */
	@Test
	public void applyAsSignedCustomer() {
		// Three tries with one form: a mail address without @, then a valid form with no province,
		// then a valid one. Each must give its own toast.
		String[][] forms = {{"王小明", "demo.example.com", "0912345678"}, {"王小明", "demo@example.com", "0912345678"}, {"王小明", "demo@example.com", "0912345678"}};
		int[] messages = {R.string.register_mail_error, R.string.register_input_error, R.string.break_message_07};
		for (int i = 0; i < forms.length; i++) {
			menu.getView().findViewById(R.id.rB06).performClick();
			settle();
			AlertDialog form = shown();
			Spinner area = (Spinner) form.findViewById(R.id.spArea);
			assertEquals(4, area.getCount());
			// Skipping the pick on try 1 leaves the province unset, which gives
			// register_input_error.
			if (i != 1) {
				pick(area, 1);
			}
			type(form, R.id.userName, forms[i][0]);
			type(form, R.id.userMail, forms[i][1]);
			type(form, R.id.userPhone, forms[i][2]);
			press(form, AlertDialog.BUTTON_POSITIVE);
			assertEquals(string(messages[i]), lastToast());
		}
		// Only the third try reaches the gateway, and row 1 of the area spinner is stored as its
		// province.
		JsonArray applications = gateway.data("account").getAsJsonArray("applications");
		assertEquals(1, applications.size());
		assertEquals("福建省", applications.get(0).getAsJsonObject().get("province").getAsString());
		assertEquals("demo@example.com", applications.get(0).getAsJsonObject().get("email").getAsString());
	}

	/** An application sent after the sign-in expired ends the session and is not taken as sent. */
	@Test
	public void applicationWithAnExpiredSignInEndsTheSession() {
		menu.getView().findViewById(R.id.rB06).performClick();
		settle();
		AlertDialog form = shown();
		pick((Spinner) form.findViewById(R.id.spArea), 1);
		type(form, R.id.userName, "王小明");
		type(form, R.id.userMail, "demo@example.com");
		type(form, R.id.userPhone, "0912345678");
		// Clearing the gateway's tickets makes the app's ticket invalid for its next request.
		gateway.tickets.clear();
		press(form, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast(string(R.string.time_out)));
		assertFalse(ShadowToast.showedToast(string(R.string.break_message_07)));
		assertEquals("", global.TgtTicket);
	}

	/** Failure paths: no open orders, no provinces, a lost connection while re-ordering, an expired session. */
	@Test
	public void failurePathsCloseTheWaitAndSaySo() {
		// Replacing the partner divisions with an empty object makes the province load for the
		// application form fail, which shows NET_ERROR.
		gateway.data("partner").add("divisions", new JsonObject());
		menu.getView().findViewById(R.id.rB06).performClick();
		settle();
		assertEquals(string(R.string.NET_ERROR), lastToast());

		// No orders have been sent yet, so the open orders screen reports No_Data.
		ui_sell_break_detailsFragment screen = row(R.id.rB07, ui_sell_break_detailsFragment.class);
		assertEquals(string(R.string.No_Data), lastToast());

		screen = openOrders(1);
		tapChild(list(screen), 0, 0);
		press(shown(), AlertDialog.BUTTON_NEUTRAL);
		String base = Service.Pref.BaseService;
		// The confirm request goes to a local port where nothing answers, so it fails to connect
		// and remove_Messager_07 is shown. The address is restored right after.
		Service.Pref.BaseService = "http://127.0.0.1:1/storegateway/tccstore";
		confirm();
		Service.Pref.BaseService = base;
		assertTrue(ShadowToast.showedToast(string(R.string.remove_Messager_07)));

		// With the tickets cleared, reloading for another customer ends the session: time_out is
		// shown, the carousel returns, and the customer data and ticket are cleared.
		gateway.tickets.clear();
		pick((Spinner) screen.getView().findViewById(R.id.spCustomer), 1);
		assertTrue(ShadowToast.showedToast(string(R.string.time_out)));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CarouselFragment);
		assertNull(global.vCustomerBase);
		assertEquals("", global.TgtTicket);
	}
}
