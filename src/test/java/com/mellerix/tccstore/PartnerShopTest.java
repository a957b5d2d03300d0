/*
 * Drives the partner-shop purchase flow against the fake gateway. Home's sell button opens the
 * goods list, a quantity dialog records a buy, and a shop search screen inside the goods screen
 * asks for an area through province, city and district spinners. The helpers run in a fixed order:
 * buy, then pick for each spinner level, then openFirstShop. The goods and shops fields carry
 * those screens from one helper to the next. The expiry tests clear the gateway's tickets just
 * before one step and expect a time-out toast and an emptied global.TgtTicket.
 */
package com.mellerix.tccstore;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.mellerix.tccstore.fragment.ui_account_shop_evaluate_two_Fragment;
import com.mellerix.tccstore.fragment.ui_shop_fit_one_Fragment;
import com.mellerix.tccstore.fragment.ui_shop_fit_three_Fragment;
import com.mellerix.tccstore.fragment.ui_shop_fit_two_Fragment;
import com.mellerix.tccstore.task.LoadData.Comments;
import com.mellerix.tccstore.task.LoadData.Partners;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: buying through a partner shop, from Home's sell button to the shop's detail and its evaluation. */
public class PartnerShopTest extends PartnerTestBase {

	/**
	 * Set by buy or directly by a test; order reads it, so it must be set before order is called.
	 */
	private ui_shop_fit_one_Fragment goods;
	/**
	 * The shop search screen, taken from the goods screen's child fragment once a quantity is
	 * accepted.
	 */
	private ui_shop_fit_two_Fragment shops;

	/**
	 * Runs after each test so the location property set by the GPS test does not carry into later
	 * tests.
	 */
	@After
	public void noLocation() {
		System.clearProperty("amap.location");
	}

	/** Asks for a quantity of the first product. */
	private void order(String qty) {
		// Clicking position 0 opens the quantity dialog for the first product; list has already
		// waited for the adapter, so the click has a row to hit.
		list(goods, R.id.fitlistView).performItemClick(null, 0, 0);
		type(dialog(), R.id.eQty, qty);
		dialog().getButton(BUTTON_POSITIVE).performClick();
		// Idling lets the button's handler post its toast or start its request before the caller
		// checks.
		ShadowLooper.idleMainLooper();
	}

	/** Home's sell button and the first product's quantity (0 is refused); returns the area dialog of the shop search. */
	private AlertDialog buy() {
		click(R.id.bn_sell);
		goods = shown(ui_shop_fit_one_Fragment.class);
		order("0");
		// A quantity of 0 is refused on the device with break_message_11, so no buy reaches the
		// gateway.
		assertEquals(string(R.string.break_message_11), lastToast());
		order("10");
		// The search screen is added inside the goods screen only after the gateway accepts the
		// buy, so this wait covers the round trip.
		idleUntil(() -> fragmentIn(goods) != null);
		shops = (ui_shop_fit_two_Fragment) fragmentIn(goods);
		// shops.dialog is the loading dialog; once it hides, dialog() returns the area dialog
		// instead of the progress one.
		idleUntil(() -> !shops.dialog.isShowing());
		return dialog();
	}

	/** Picks a position of a spinner of the area dialog, then waits for the level it loads. */
	private void pick(AlertDialog address, int id, int position, int next) {
		((Spinner) address.findViewById(id)).setSelection(position);
		// next is the spinner this choice fills, or 0 at the last level where nothing more loads;
		// the wait ends when that spinner has an adapter and loading is over, so the next pick
		// sees its options.
		idleUntil(() -> next == 0 || ((Spinner) address.findViewById(next)).getAdapter() != null && !shops.dialog.isShowing());
	}

	/** Buys, chooses 廣東省 廣州市 天河區 and opens the first shop found. */
	private ui_shop_fit_three_Fragment openShop() {
		AlertDialog address = buy();
		pick(address, R.id.spProvince, 0, R.id.spCity);
		pick(address, R.id.spCity, 0, R.id.spArea);
		pick(address, R.id.spArea, 0, 0);
		// Confirming the area starts the shop search; openFirstShop then waits on the result
		// list's adapter.
		address.getButton(BUTTON_POSITIVE).performClick();
		return openFirstShop();
	}

	private ui_shop_fit_three_Fragment openFirstShop() {
		ListView found = list(shops, R.id.fitlistView2);
		found.performItemClick(null, 0, 0);
		ui_shop_fit_three_Fragment shop = shown(ui_shop_fit_three_Fragment.class);
		// Waiting for the loading dialog to hide means the detail, rating and comments are in
		// place before any assertion.
		idleUntil(() -> !shop.dialog.isShowing());
		return shop;
	}

	@Test
	public void aProductIsBoughtAndTheShopsOfTheChosenAreaAreListed() {
		AlertDialog address = buy();
		// The gateway keeps the buys in order, so entry 0 is the 10 packs of G01 ordered by buy.
		JsonObject record = gateway.data("partner").getAsJsonArray("buys").get(0).getAsJsonObject();
		assertEquals("G01 10 包", record.get("goods_id").getAsString() + " " + record.get("quantity").getAsString() + " " + record.get("uom").getAsString());
		address.getButton(BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming before an area is chosen is refused with sell_level01_D2_Message01, and the
		// dialog stays open for the picks below.
		assertEquals(string(R.string.sell_level01_D2_Message01), lastToast());
		assertTrue(address.isShowing());
		pick(address, R.id.spProvince, 0, R.id.spCity);
		pick(address, R.id.spCity, 0, R.id.spArea);
		// District position 1, unlike the 0 used by openShop, finds exactly one shop, 越秀水泥專賣店, and
		// txArea then shows 越秀區.
		pick(address, R.id.spArea, 1, 0);
		address.getButton(BUTTON_POSITIVE).performClick();
		ListView found = list(shops, R.id.fitlistView2);
		assertEquals(1, found.getCount());
		assertEquals("越秀水泥專賣店", ((Partners) found.getItemAtPosition(0)).getName());
		assertEquals("越秀區", text(shops, R.id.txArea));

		order("00"); // only an exact 0 is refused here; the gateway refuses this one
		idleUntil(() -> string(R.string.break_message_15).equals(lastToast()));
		// The count stays at 1, so the refused order stored nothing.
		assertEquals(1, gateway.data("partner").getAsJsonArray("buys").size());
	}

	@Test
	public void anExpiredSignInEndsTheSessionAtTheGoodsList() {
		// With no tickets, the goods list's first request is rejected, and the app must show
		// time_out and clear TgtTicket.
		gateway.tickets.clear();
		click(R.id.bn_sell);
		idleUntil(() -> ShadowToast.showedToast(string(R.string.time_out)));
		assertEquals("", global.TgtTicket);
	}

	/** The gateway forgets the sign-in just before a step; the step ends the session. */
	private void expiresAt(Runnable step) {
		gateway.tickets.clear();
		step.run();
		idleUntil(() -> ShadowToast.showedToast(string(R.string.time_out)));
		assertEquals("", global.TgtTicket);
	}

	@Test
	public void aSignInThatExpiresWhileBuyingEndsTheSession() {
		click(R.id.bn_sell);
		goods = shown(ui_shop_fit_one_Fragment.class);
		// Waiting for the goods adapter means the list loaded while signed in, so the expiry falls
		// on the order request itself.
		list(goods, R.id.fitlistView);
		expiresAt(() -> order("10"));
	}

	@Test
	public void aSignInThatExpiresWhileSearchingShopsEndsTheSession() {
		AlertDialog address = buy();
		pick(address, R.id.spProvince, 0, R.id.spCity);
		pick(address, R.id.spCity, 0, R.id.spArea);
		pick(address, R.id.spArea, 0, 0);
		expiresAt(() -> address.getButton(BUTTON_POSITIVE).performClick());
	}

	@Test
	public void aSignInThatExpiresWhileEvaluatingEndsTheSessionAndSavesNothing() {
		// The shop opens while still signed in; the tickets are cleared only just before the
		// evaluate button.
		view(openShop(), R.id.Comment).performClick();
		ui_account_shop_evaluate_two_Fragment evaluate = shown(ui_account_shop_evaluate_two_Fragment.class);
		type(evaluate.getView(), R.id.et_evaluate, "水泥品質很好");
		expiresAt(() -> view(evaluate, R.id.bEvaluate).performClick());
		// No success toast means the evaluation was not saved.
		assertFalse(ShadowToast.showedToast(string(R.string.evaluate_success)));
	}

	@Test
	public void aShopShowsItsDetailDialsAndTakesAnEvaluationThatItThenLists() {
		ui_shop_fit_three_Fragment shop = openShop();
		assertEquals("天河建材行", text(shop, R.id.txStore));
		assertEquals("陳先生", text(shop, R.id.txUser));
		assertEquals("廣東省-廣州市-天河區-石牌街道-天河路100號", text(shop, R.id.txAddress));
		// The rating of 4.0 and the two rows of fitlistView3 come from the gateway's data for this
		// shop.
		assertEquals(4.0f, ((RatingBar) view(shop, R.id.ratingBar)).getRating(), 0.01f);
		assertEquals(2, list(shop, R.id.fitlistView3).getCount());
		view(shop, R.id.btMobile).performClick();
		// The mobile button starts a dial intent rather than a call, so the test reads it from the
		// shadow's started activities; action and number are joined so a failure shows both.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:02012345678", dial.getAction() + " " + dial.getData());

		view(shop, R.id.Comment).performClick();
		ui_account_shop_evaluate_two_Fragment evaluate = shown(ui_account_shop_evaluate_two_Fragment.class);
		view(evaluate, R.id.bEvaluate).performClick();
		// With no rating and no text, the save is refused with evaluate_empty before any request.
		assertEquals(string(R.string.evaluate_empty), lastToast());
		((RatingBar) view(evaluate, R.id.ratingBar)).setRating(5);
		type(evaluate.getView(), R.id.et_evaluate, "水泥品質很好");
		view(evaluate, R.id.bEvaluate).performClick();
		idleUntil(() -> string(R.string.evaluate_success).equals(lastToast()));

		// Two backs leave the evaluation and the shop detail and return to the kept search
		// results; reopening the first shop reloads it from the gateway.
		main.onBackPressed();
		main.onBackPressed();
		shop = openFirstShop();
		ListView comments = list(shop, R.id.mList);
		// The new evaluation is listed after the existing one, and the rating moves from 4.0 to
		// 4.5, which fits averaging the old 4 with the new 5: (4 + 5) / 2 = 4.5.
		assertEquals(2, comments.getCount());
		assertEquals("水泥品質很好", ((Comments) comments.getItemAtPosition(1)).getMessage());
		assertEquals(4.5f, ((RatingBar) view(shop, R.id.ratingBar)).getRating(), 0.01f);
	}

	@Test
	public void theGpsButtonSearchesTheLocatedAreaOrTellsItFailed() {
		// With the location property set to 廣東省/廣州市/天河區, the GPS button searches 天河區 at once,
		// listing 天河建材行.
		System.setProperty("amap.location", "廣東省/廣州市/天河區");
		buy().findViewById(R.id.imGPS).performClick();
		ListView found = list(shops, R.id.fitlistView2);
		assertEquals("天河建材行", ((Partners) found.getItemAtPosition(0)).getName());
		assertEquals("天河區", text(shops, R.id.txArea));

		// Clearing the property and reopening the area dialog from txArea makes the next GPS
		// attempt fail, which must show GPS_ERR.
		System.clearProperty("amap.location");
		shops.getView().findViewById(R.id.txArea).performClick();
		idleUntil(() -> !shops.dialog.isShowing());
		dialog().findViewById(R.id.imGPS).performClick();
		idleUntil(() -> string(R.string.GPS_ERR).equals(lastToast()));
	}
}
