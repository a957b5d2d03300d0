/*
 * Tests applying for the signed-in user's partner store and then editing it, against the fake
 * gateway. open enters from Home's partners button and keeps the form screen in a field. pick
 * chooses a spinner position and waits for the level that choice loads. store reads the gateway's
 * partner entry owned by demo. The single test runs in order: a refused empty save, a filled form
 * with one goods tick and a camera picture, a successful save, then the edit button, a rename and
 * a second save.
 */
package com.mellerix.tccstore;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.mellerix.tccstore.fragment.ui_partner_one_Fragment;
import com.mellerix.tccstore.fragment.ui_partner_two_Fragment;
import com.mellerix.tccstore.task.LoadData.Area;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import gateway.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: my partner store, applied for with a picture and then edited. */
public class PartnerStoreTest extends PartnerTestBase {

	/**
	 * Replaced on each open call, so after the second open it is the edit form.
	 */
	private ui_partner_two_Fragment form;

	/** Home's partners button, then Apply or Edit; waits until the form has loaded. */
	private void open(int button) {
		click(R.id.bn_partners);
		ui_partner_one_Fragment entry = shown(ui_partner_one_Fragment.class);
		// entry.dialogs is the entry screen's loading dialog; buttons are clicked only after it
		// hides.
		idleUntil(() -> !entry.dialogs.isShowing());
		view(entry, button).performClick();
		form = shown(ui_partner_two_Fragment.class);
		settle();
	}

	private void settle() {
		idleUntil(() -> !form.dialog.isShowing());
	}

	private void pick(int spinner, int position) {
		((Spinner) view(form, spinner)).setSelection(position);
		// The wait ends only when the form has a loading dialog that is hidden and the spinner
		// still holds the chosen position.
		idleUntil(() -> form.dialog != null && !form.dialog.isShowing() && ((Spinner) view(form, spinner)).getSelectedItemPosition() == position);
		settle();
	}

	private String area(int spinner) {
		Area area = (Area) ((Spinner) view(form, spinner)).getSelectedItem();
		// With nothing selected this gives null, so the edit check can poll until the district is
		// restored.
		return area == null ? null : area.getArea();
	}

	private static JsonObject store() {
		// null means no partner entry has owner demo, that is, no store was saved.
		return Gateway.find(gateway.data("partner").getAsJsonArray("partners"), "owner", "demo");
	}

	@Test
	public void aStoreIsAppliedForWithAPictureAndThenEdited() throws Exception {
		open(R.id.bApply);
		view(form, R.id.bSave).performClick();
		// An empty form is refused with partner_save_failed, and nothing is stored for demo.
		idleUntil(() -> string(R.string.partner_save_failed).equals(lastToast()));
		assertNull(store());

		type(form.getView(), R.id.etName, "台江建材");
		type(form.getView(), R.id.etPhone, "059112345678");
		// Province 1, city 0 and district 1 give 福建省, 福州市 and 台江區, as the saved record shows
		// below.
		pick(R.id.spProvince, 1);
		pick(R.id.spCity, 0);
		pick(R.id.spArea, 1);
		ListView goods = (ListView) view(form, R.id.lvGoods);
		ShadowLooper.idleMainLooper();
		// every goods row is laid out whole, so the user can see and tick it
		assertEquals(goods.getCount(), goods.getChildCount());
		assertTrue(goods.getChildAt(goods.getCount() - 1).getBottom() <= goods.getHeight());
		// Ticking row 1 selects goods G02, the only code in the saved goods array.
		goods.performItemClick(goods.getChildAt(1), 1, 1);
		view(form, R.id.bPicture).performClick();
		ShadowLooper.idleMainLooper();
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the camera writes the photo where the provider's "photos" path maps it: the app's files
		assertEquals("/photos/partner.jpg", photo.getPath());
		// The test writes the file the camera would have written; the save must send its four
		// bytes base64-encoded, which decode back to JPEG below.
		Files.write(new File(main.getFilesDir(), "partner.jpg").toPath(), "JPEG".getBytes(StandardCharsets.US_ASCII));
		view(form, R.id.bSave).performClick();
		idleUntil(() -> string(R.string.partner_saved).equals(lastToast()));
		JsonObject store = store();
		assertEquals("台江建材 福建省福州市台江區 [\"G02\"]", store.get("name").getAsString() + " "
				+ store.get("province").getAsString() + store.get("city").getAsString() + store.get("district").getAsString()
				+ " " + store.get("goods"));
		assertEquals("JPEG", new String(Base64.getDecoder().decode(store.get("picture").getAsString()), StandardCharsets.US_ASCII));

		open(R.id.bPartnerEdirt);
		assertEquals("台江建材", text(form, R.id.etName));
		// The district is restored only after its province and city levels load, so the test polls
		// until it reads 台江區.
		idleUntil(() -> "台江區".equals(area(R.id.spArea)));
		// Exactly one goods row is checked again, matching the single tick saved before.
		assertEquals(1, ((ListView) view(form, R.id.lvGoods)).getCheckedItemCount());
		type(form.getView(), R.id.etName, "台江建材行");
		// Resetting the toasts makes the wait below see the new partner_saved toast, not the one
		// from the first save.
		ShadowToast.reset();
		view(form, R.id.bSave).performClick();
		idleUntil(() -> string(R.string.partner_saved).equals(lastToast()));
		assertEquals("台江建材行 台江區", store().get("name").getAsString() + " " + store().get("district").getAsString());
		// The count stays at 5 because editing updates the demo entry rather than adding a new
		// one.
		assertEquals(5, gateway.data("partner").getAsJsonArray("partners").size());
	}
}
