/*
 * Robolectric tests of the order screen (ui_sell_Level01_Fragment) and its cart
 * (ui_sell_Leve02_Fragment). Each test starts signed in as "demo" with the order screen open, then
 * drives spinners, the place menu, dialogs and the product popup through private helpers that
 * chain like a user's steps: trading, menu, byArea, product, join, cart. Checks read the screen's
 * texts and toasts, global.mOrder and global.sList, or the arrays the gateway recorded under
 * "order" (orders, favourites, plates). settle is called after every step that sends a request,
 * because the screen shows Wdialog while it waits. Some tests change the gateway's data mid-test
 * so that a later request fails.
 */
package com.mellerix.tccstore;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellerix.tccstore.activity.adapter.ShopViewAdapter;
import com.mellerix.tccstore.fragment.ui_sell_Leve02_Fragment;
import com.mellerix.tccstore.fragment.ui_sell_Level01_Fragment;
import com.mellerix.tccstore.task.LoadData.Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the order screen, the cart and sending, from sign-in on, against the gateway stand-in. */
public class OrderTest extends HomeTestBase {

	/**
	 * The order screen under test; reopenedScreenKeepsCartItems reassigns it when the screen is
	 * opened again.
	 */
	private ui_sell_Level01_Fragment order;

	@Before
	public void openOrder() {
		// Every test starts as the "demo" member, whose first customer is C001 and whose account
		// holds the places and plates used below.
		signIn("demo", "demo1234");
		click(R.id.bn_order);
		// The fragment is swapped in asynchronously, so the test idles until Home actually shows
		// the order screen.
		idleUntil(() -> fragmentIn(home) instanceof ui_sell_Level01_Fragment);
		order = (ui_sell_Level01_Fragment) fragmentIn(home);
	}

	// ---- helpers: the user's steps on the order screen ----

	private static View v(AlertDialog dialog) {
		// Dialog fields are found through the window's decor view, so type and pick can reach them
		// as they reach popup fields.
		return dialog.getWindow().getDecorView();
	}

	private View view(int id) {
		return order.getView().findViewById(id);
	}

	/** Lets the screen run until its wait dialog (if a request opened one) is closed. */
	private void settle() {
		// A null Wdialog means no request has opened it yet; the extra idle runs whatever the
		// screen posts after closing it.
		idleUntil(() -> order.Wdialog == null || !order.Wdialog.isShowing());
		ShadowLooper.idleMainLooper();
	}

	private void pick(Spinner spinner, int position) {
		// Selecting a position fires the spinner's listener, which may request the next level, so
		// each pick waits to settle.
		spinner.setSelection(position);
		settle();
	}

	private void pick(View parent, int id, int position) {
		pick((Spinner) parent.findViewById(id), position);
	}

	/** Trading type 1 (no contract) opens the place menu, 2 loads the contracts first. */
	private void trading(int position) {
		pick(order.getView(), R.id.spTradingType, position);
	}

	/** The place menu: 0 by area, 1 by delivery code, 2 favourites. */
	private void menu(int position) {
		((ListView) order.popupMenu.getContentView().findViewById(R.id.ListMemu)).performItemClick(null, position, position);
		// A menu entry opens a dialog or starts a request, so the screen is settled before
		// dialog() is read.
		settle();
	}

	/** Province, city, district, then the place at placeIndex; the first plant is chosen by itself. */
	private AlertDialog byArea(int placeIndex) {
		// Each area spinner loads the next level when picked, so the order province, city,
		// district, place is required.
		trading(1);
		menu(0);
		AlertDialog area = dialog();
		pick(v(area), R.id.spinner, 0);
		pick(v(area), R.id.spinner2, 0);
		pick(v(area), R.id.spinner3, 0);
		pick(v(area), R.id.spinner4, placeIndex);
		return area;
	}

	private void ok(AlertDialog dialog) {
		// The positive button confirms the dialog's choice; settling waits for any request it
		// starts.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Loads the products (method radio given) and opens the popup of the product at index. */
	private View product(int method, int index) {
		((RadioButton) view(method)).setChecked(true);
		// Products are loaded for the method whose radio is checked; product 0 or 1 is then the
		// index in the loaded list.
		view(R.id.showList).performClick();
		settle();
		((ListView) view(R.id.mListView)).performItemClick(null, index, index);
		settle();
		// The product's popup holds the plate, quantity and sales fields that join fills in.
		return order.popupWindow.getContentView();
	}

	/** Fills plate, quantity and sales person (position in the spinner) and presses Join. */
	private void join(View popup, String plate, String qty, int sales) {
		// The sales person is picked first because the spinner may load its entries; plate and
		// quantity are plain text.
		pick(popup, R.id.spsBusiness, sales);
		type(popup, R.id.eCarNo, plate);
		type(popup, R.id.eQty, qty);
		popup.findViewById(R.id.Join).performClick();
		// Join is not followed by settle; one idle pass runs what the click posted, such as its
		// toast.
		ShadowLooper.idleMainLooper();
	}

	private ui_sell_Leve02_Fragment cart() {
		view(R.id.shopping_img_cart).performClick();
		// The cart is shown inside the order screen, so the test waits for the order fragment's
		// child to become the cart.
		idleUntil(() -> fragmentIn(order) instanceof ui_sell_Leve02_Fragment);
		return (ui_sell_Leve02_Fragment) fragmentIn(order);
	}

	private JsonArray orders() {
		return gateway.data("order").getAsJsonArray("orders");
	}

	private static String today() {
		// Formats today as yyyyMMdd, the form the gateway stores as deliveryDate when the user
		// leaves the date unchanged.
		return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
	}

	/** One line of the cart list, its button by id. */
	private static View line(ui_sell_Leve02_Fragment cart, int index, int button) {
		ListView list = (ListView) cart.getView().findViewById(R.id.example_lv_list);
		// Idling lets the list lay out its rows; getChildAt indexes the laid-out rows, not the
		// adapter.
		ShadowLooper.idleMainLooper();
		return list.getChildAt(index).findViewById(button);
	}

	// ---- jobs ----

	/** J2-J4, J10-J13, J18 and sending: a non-contract order by area reaches the gateway as built from the choices. */
	@Test
	public void orderByAreaIsSentToTheGateway() {
		AlertDialog area = byArea(0);
		ok(area);
		assertEquals("英德廠", ((TextView) view(R.id.txFactory)).getText().toString());
		assertEquals("英德市/英城街道", ((TextView) view(R.id.txOrderInfo)).getText().toString());
		// The Transaction02 radio is shown for a non-contract order; contractOrderFromFavourite
		// finds it hidden for a contract.
		assertEquals(View.VISIBLE, view(R.id.Transaction02).getVisibility());
		View popup = product(R.id.Transaction02, 0);
		// The plate is typed in lower case; the order sent carries "R12345", so the screen
		// upper-cases plates.
		join(popup, "r12345", "12.5", 0);
		assertEquals(string(R.string.sell_chk_message01), lastToast());
		// Advances the main looper's clock by one second so the delayed update of the cart badge
		// has run before its count is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The count badge is the second child of the cart icon's parent.
		assertEquals("1", ((TextView) ((ViewGroup) view(R.id.shopping_img_cart).getParent()).getChildAt(1)).getText().toString());

		view(R.id.BnExtend).performClick();
		// BnExtend toggles the extended panel; this click hides it.
		assertEquals(View.GONE, view(R.id.lvExtend).getVisibility());

		cart().getView().findViewById(R.id.mSendList).performClick();
		// The send finishes when the dialog's message becomes D_Messager_send; by then the gateway
		// holds the order.
		idleUntil(() -> string(R.string.D_Messager_send).equals(shadowOf(dialog()).getMessage()));
		JsonObject sent = orders().get(0).getAsJsonObject();
		assertEquals("C001", sent.getAsJsonObject("customer").get("id").getAsString());
		assertEquals("D001", sent.getAsJsonObject("delivery").get("id").getAsString());
		assertEquals("P01", sent.getAsJsonObject("plant").get("id").getAsString());
		assertEquals("M01", sent.getAsJsonObject("product").get("id").getAsString());
		assertEquals("S01", sent.getAsJsonObject("sales").get("id").getAsString());
		assertEquals("R12345", sent.get("vehicle").getAsString());
		assertEquals(12.5, sent.get("quantity").getAsDouble(), 0);
		assertEquals(today(), sent.get("deliveryDate").getAsString());
		// Method follows the radio used: Transaction02 gives FCA here, Transaction01 gives EXW in
		// the contract test.
		assertEquals("FCA", sent.get("method").getAsString());
		ok(dialog());
		// Confirming the sent dialog removes every view from Home's main layout and sets
		// global.mOrder to null.
		assertEquals(0, ((ViewGroup) home.getView().findViewById(R.id.fragment_mainLayout)).getChildCount());
		assertEquals("OPEN", sent.get("status").getAsString());
		assertFalse(sent.has("contract"));
		assertNull(global.mOrder);
	}

	/** J3, J6: a contract order from a saved favourite offers EXW only and carries the contract line. */
	@Test
	public void contractOrderFromFavourite() {
		// Position 2 of the trading type first loads the contracts into a dialog; the first
		// contract is picked and confirmed.
		trading(2);
		AlertDialog contract = dialog();
		pick(v(contract), R.id.spContract, 0);
		ok(contract);
		// Entry 2 of the place menu opens the favourites list; its first entry supplies the
		// delivery place.
		menu(2);
		ListView favourites = (ListView) dialog().findViewById(R.id.favorite_List);
		favourites.performItemClick(null, 0, 0);
		settle();
		assertEquals("2026年英德工程供貨合約", ((TextView) view(R.id.txOrderInfo)).getText().toString());
		assertEquals(View.GONE, view(R.id.Transaction02).getVisibility());
		// Product index 1 and the second sales person; with Transaction01 the order goes as EXW.
		join(product(R.id.Transaction01, 1), "R777", "30", 1);
		cart().getView().findViewById(R.id.mSendList).performClick();
		// Waits for the gateway's record instead of the sent dialog.
		idleUntil(() -> orders().size() == 1);
		JsonObject sent = orders().get(0).getAsJsonObject();
		assertEquals("K001", sent.getAsJsonObject("contract").get("id").getAsString());
		assertEquals("D003", sent.getAsJsonObject("delivery").get("id").getAsString());
		// posnr is the contract line that the order carries.
		assertEquals("20", sent.get("posnr").getAsString());
		assertEquals("EXW", sent.get("method").getAsString());
	}

	/** J2, J5: for the second customer, a delivery code gives its place and plants; an unknown code shows the gateway's message. */
	@Test
	public void placeByDeliveryCode() {
		// The customer is chosen before the trading type, so the place search and the line use the
		// second customer.
		pick(order.getView(), R.id.spCustomer, 1);
		trading(1);
		menu(1);
		AlertDialog search = dialog();
		type(v(search), R.id.code, "XX9");
		// imQty runs the code search; an unknown code comes back as the gateway's error text in a
		// toast.
		search.findViewById(R.id.imQty).performClick();
		settle();
		assertTrue(ShadowToast.showedToast("ERR:查無送貨代碼 XX9"));
		type(v(search), R.id.code, "GG001");
		search.findViewById(R.id.imQty).performClick();
		settle();
		ok(search);
		assertEquals("貴港廠", ((TextView) view(R.id.txFactory)).getText().toString());
		assertEquals("港北區/港城街道", ((TextView) view(R.id.txOrderInfo)).getText().toString());
		assertEquals(View.GONE, view(R.id.Transaction01).getVisibility());
		join(product(R.id.Transaction02, 0), "G1", "5", 0);
		// The joined line keeps the customer chosen at the start: C002, not the default C001.
		assertEquals("C002", order.OrderList.get(0).getCustomers().getID());
	}

	/** J7, J8: a favourite saved from the area dialog is listed, then removed from the list. */
	@Test
	public void saveAndRemoveFavourite() {
		AlertDialog area = byArea(1);
		// The neutral button saves the chosen place as a favourite; the gateway's list for "demo"
		// then holds two entries.
		area.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle();
		assertEquals(string(R.string.sell_level01_D2_Message02), lastToast());
		JsonArray saved = gateway.data("order").getAsJsonObject("favourites").getAsJsonArray("demo");
		assertEquals(2, saved.size());
		// The negative button closes the area dialog without choosing a place.
		area.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		trading(1);
		menu(2);
		ListView favourites = (ListView) dialog().findViewById(R.id.favorite_List);
		ShadowLooper.idleMainLooper();
		assertEquals(2, favourites.getCount());
		// Deletes the second row and then confirms the question that follows.
		favourites.getChildAt(1).findViewById(R.id.order_fav_dele).performClick();
		ShadowLooper.idleMainLooper();
		ok(dialog());
		assertEquals(string(R.string.sell_level01_D2_Message03), lastToast());
		assertEquals(1, favourites.getCount());
		// saved is the gateway's own array, so the earlier reference shows the removal too.
		assertEquals(1, saved.size());
	}

	/** A favourite saved after the sign-in expired ends the session. */
	@Test
	public void savingAFavouriteWithAnExpiredSignInEndsTheSession() {
		AlertDialog area = byArea(1);
		// Emptying the gateway's tickets makes the save request be refused, so it answers with
		// time_out.
		gateway.tickets.clear();
		area.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idleUntil(() -> ShadowToast.showedToast(string(R.string.time_out)));
		assertEquals("", global.TgtTicket);
	}

	/** J14-J17: save a typed plate, pick a saved one, remove one; the bonus rules open in a browser. */
	@Test
	public void savedPlatesAndBonusRules() {
		ok(byArea(0));
		View popup = product(R.id.Transaction01, 0);
		// "ab 1" holds a space, so imAdd refuses it with a toast and sends nothing.
		type(popup, R.id.eCarNo, "ab 1");
		popup.findViewById(R.id.imAdd).performClick();
		assertEquals(string(R.string.enter_car_error), lastToast());
		type(popup, R.id.eCarNo, "ab12");
		popup.findViewById(R.id.imAdd).performClick();
		settle();
		assertEquals(string(R.string.new_car_plate), lastToast());
		JsonArray plates = gateway.data("order").getAsJsonObject("plates").getAsJsonArray("demo");
		// The new plate is stored upper-cased as "AB12" at index 2, after the account's two
		// plates.
		assertEquals("AB12", plates.get(2).getAsString());

		// imGet lists the saved plates; after one is deleted, two remain.
		popup.findViewById(R.id.imGet).performClick();
		settle();
		ListView list = (ListView) dialog().findViewById(R.id.favorite_List);
		ShadowLooper.idleMainLooper();
		list.getChildAt(0).findViewById(R.id.order_fav_dele).performClick();
		settle();
		assertEquals(string(R.string.remove_plate), lastToast());
		assertEquals(2, list.getCount());
		// Picking the first remaining plate copies it into the popup's plate field.
		list.performItemClick(null, 0, 0);
		assertEquals("粵R67890", ((EditText) popup.findViewById(R.id.eCarNo)).getText().toString());

		popup.findViewById(R.id.bBonusRule).performClick();
		// Bonus rules are opened as an activity whose data is the BonusRules_Link string.
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(string(R.string.BonusRules_Link), browser.getDataString());
	}

	/** Join's checks: plate required, quantity 0.1 to 120, a sales person, no space inside the plate; a digit goes before the dot. */
	@Test
	public void joinRefusesBadLines() {
		ok(byArea(0));
		View popup = product(R.id.Transaction01, 0);
		// The lines fail in turn: no plate, quantity ".", 0 and 200 out of range, sales position 2
		// not a person, then a plate with a space.
		join(popup, "", "10", 0);
		assertEquals(string(R.string.sell_chk_message_02), lastToast());
		join(popup, "R1", ".", 0);
		assertEquals(string(R.string.sell_chk_message_03), lastToast());
		join(popup, "R1", "0", 0);
		assertEquals(string(R.string.sell_error_messager), lastToast());
		join(popup, "R1", "200", 0);
		assertEquals(string(R.string.sell_error_messager), lastToast());
		// 120 is the top of the quantity range, so this line passes that check and fails only on
		// the sales position.
		join(popup, "R1", "120", 2);
		assertEquals(string(R.string.bussSelect), lastToast());
		// 0.1 is the bottom of the range, so only the space in "R 1" is refused.
		join(popup, "R 1", "0.1", 0);
		assertEquals(string(R.string.enter_car_error), lastToast());
		assertEquals(0, order.OrderList.size());
		EditText qty = (EditText) popup.findViewById(R.id.eQty);
		// The field still holds "0.1"; inserting "1" in front gives "10.1", so a digit may be put
		// before the dot.
		qty.getText().insert(0, "1");
		assertEquals("10.1", qty.getText().toString());
	}

	/** The order screen opened again keeps the cart's items along with its orders. */
	@Test
	public void reopenedScreenKeepsCartItems() {
		ok(byArea(0));
		join(product(R.id.Transaction01, 0), "R1", "10", 0);
		// Pressing bn_order again shows a new order screen; the test waits until Home holds an
		// instance other than the old one.
		click(R.id.bn_order);
		idleUntil(() -> fragmentIn(home) != order);
		order = (ui_sell_Level01_Fragment) fragmentIn(home);
		cart();
		// The line joined on the old screen is still in global.mOrder and global.sList.
		assertEquals(1, global.mOrder.size());
		assertEquals("R1", global.sList.get(0).getCarPlate());
	}

	/** J9: the delivery date may be today or tomorrow only. */
	@Test
	public void deliveryDateWindow() {
		// Tries yesterday (-1), two days ahead (2), then tomorrow (1); only tomorrow is accepted,
		// and it runs last so its date stays on screen.
		for (int plus : new int[] {-1, 2, 1}) {
			view(R.id.imDate).performClick();
			ShadowLooper.idleMainLooper();
			// The date picker is a child fragment of the order screen, found by its tag.
			DialogFragment picker = (DialogFragment) order.getChildFragmentManager().findFragmentByTag("Date Picker");
			DatePickerDialog date = (DatePickerDialog) picker.getDialog();
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, plus);
			date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// An accepted date shows no toast, so lastToast is null after the reset.
			assertEquals(plus == 1 ? null : string(R.string.sell_date_error_messager), lastToast());
			ShadowToast.reset();
			if (plus == 1) {
				// txDate uses yyyy/M/d without zero padding, for example 2026/3/7.
				assertEquals(new SimpleDateFormat("yyyy/M/d").format(day.getTime()), ((TextView) view(R.id.txDate)).getText().toString());
			}
		}
	}

	/** Cart: a line's details, edit, the plate picker's delete, a failing sales fetch, delete a line, clear. */
	@Test
	public void cartLinesEditDeleteAndClear() {
		ok(byArea(0));
		View popup = product(R.id.Transaction01, 0);
		join(popup, "R1", "10", 0);
		join(product(R.id.Transaction01, 1), "R2", "20", 0);
		ui_sell_Leve02_Fragment cart = cart();

		// bNOTE shows the line's details; its address is the place chosen by area.
		line(cart, 0, R.id.bNOTE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("英德市/英城街道", ((TextView) dialog().findViewById(R.id.txAddr)).getText().toString());
		dialog().dismiss();

		line(cart, 0, R.id.bEDIT).performClick();
		// The edit dialog opens only after a request, so the test waits until its quantity field
		// exists.
		idleUntil(() -> dialog().findViewById(R.id.txCount) != null);
		AlertDialog edit = dialog();
		edit.findViewById(R.id.imbplate).performClick();
		idleUntil(() -> dialog().findViewById(R.id.favorite_List) != null);
		ListView plates = (ListView) dialog().findViewById(R.id.favorite_List);
		ShadowLooper.idleMainLooper();
		// Deletes the first plate in the edit dialog's plate picker, which leaves one.
		plates.getChildAt(0).findViewById(R.id.order_fav_dele).performClick();
		idleUntil(() -> string(R.string.remove_plate).equals(lastToast()));
		assertEquals(1, plates.getCount());
		type(v(edit), R.id.txCount, "33.5");
		ok(edit);
		// The typed quantity 33.5 is written into the first line of global.mOrder.
		assertEquals("33.5", global.mOrder.get(0).getQuantity().toString());

		// Removing the account's first customer makes the sales fetch behind the next edit fail
		// with No_Data.
		gateway.data("home").getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("customers").remove(0);
		line(cart, 0, R.id.bEDIT).performClick();
		idleUntil(() -> string(R.string.No_Data).equals(lastToast()));
		// After that failure the adapter's wait dialog must be closed.
		assertFalse(((ShopViewAdapter)
				((ListView) cart.getView().findViewById(R.id.example_lv_list)).getAdapter()).Wdialog.isShowing());

		// Deleting the second line and confirming leaves one line in global.mOrder.
		line(cart, 1, R.id.bDELE).performClick();
		ok(dialog());
		assertEquals(1, global.mOrder.size());
		// Clearing the cart, once confirmed, empties Home's main layout.
		cart.getView().findViewById(R.id.mClearList).performClick();
		ok(dialog());
		assertEquals(0, ((ViewGroup) home.getView().findViewById(R.id.fragment_mainLayout)).getChildCount());
	}

	/** Sending: a line the gateway refuses stays in the cart with the failure message; the others are stored. */
	@Test
	public void refusedLineStaysInCart() {
		ok(byArea(0));
		join(product(R.id.Transaction01, 0), "R1", "10", 0);
		join(product(R.id.Transaction01, 1), "R2", "20", 0);
		// Keeps the second line so the test can check that the very same object stays in the cart.
		Order second = order.OrderList.get(1);
		// Removing the first plant of product 1 makes the gateway refuse the second line only.
		gateway.data("order").getAsJsonArray("products").get(1).getAsJsonObject().getAsJsonArray("plants").remove(0);
		ui_sell_Leve02_Fragment cart = cart();
		cart.getView().findViewById(R.id.mSendList).performClick();
		idleUntil(() -> string(R.string.D_Messager_Error).equals(lastToast()));
		// One order is stored, and only the refused line is left in global.mOrder and in the cart
		// list.
		assertEquals(1, orders().size());
		assertEquals(1, global.mOrder.size());
		assertSame(second, global.mOrder.get(0));
		assertEquals(1, ((ListView) cart.getView().findViewById(R.id.example_lv_list)).getAdapter().getCount());
	}
}
