/*
 * Checks NFCHelper in a Robolectric activity: enabling and disabling foreground dispatch on the
 * shadow NFC adapter, and turning tag and RFID reader intents into messages for a main-looper
 * handler. Each message is recorded as "what:obj", so the expected list checks both the code and
 * the id text.
 */
package com.mellerix.utilties.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFCHelperTest {
	/**
	 * TAG_READ is second, so its ordinal is 1, which matches the what value expected in the sent
	 * list.
	 */
	enum Command { OTHER, TAG_READ }

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> sent = new ArrayList<String>();
	/**
	 * The callback returns List.add's result, true, which marks each message handled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what + ":" + msg.obj));

	private static Intent tag(int tech) {
		// The mock tag's id is the bytes 01 and AB, so its hex reads 01AB in order and AB01
		// reversed.
		Tag tag = Tag.createMockTag(new byte[] {0x01, (byte) 0xAB}, new int[] {tech}, new Bundle[] {new Bundle()}, 0L);
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	@Test
	public void dispatchIsEnabledAndDisabledOnTheActivity() {
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		NFCHelper<Command> helper = new NFCHelper<Command>(activity, handler, Command.TAG_READ);
		ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));
		helper.enableDispatch();
		assertSame(activity, adapter.getEnabledActivity());
		// a scanned tag comes back to this activity, not to a new instance of it
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, shadowOf(adapter.getIntent()).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
		helper.disableDispatch();
		assertSame(activity, adapter.getDisabledActivity());
	}

	@Test
	public void tagAndRfidIdsAreSentToTheHandler() {
		NFCHelper<Command> helper = new NFCHelper<Command>(activity, handler, Command.TAG_READ);
		helper.handleIntent(tag(TagTechnology.NFC_V));
		helper.handleIntent(tag(TagTechnology.NFC_A));
		ShadowBuild.setManufacturer(NFCHelper.UNITECH);
		helper.handleIntent(tag(TagTechnology.NFC_V));
		helper.handleIntent(new Intent(NFCHelper.WINMATE_RFID_INTENT_ACTION).putExtra("CONTENT", " 00000000E0040001 "));
		helper.handleIntent(new Intent(NFCHelper.WINMATE_RFID_INTENT_ACTION).putExtra("CONTENT", " "));
		helper.handleIntent(new Intent(Intent.ACTION_VIEW));
		// The helper queues its messages on the main looper; idling delivers them in order before
		// the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		// Trace: the first NFC_V tag reads AB01, reversed. NFC_A reads 01AB, and so does NFC_V
		// once the manufacturer is UNITECH. The padded RFID content becomes E0040001. The blank
		// content and the VIEW intent send nothing.
		assertEquals("[1:AB01, 1:01AB, 1:01AB, 1:E0040001]", sent.toString());
	}
}
