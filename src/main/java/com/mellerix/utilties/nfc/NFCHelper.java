/*
 * Reads the id of a scanned NFC tag, or of a reading sent by a manufacturer-specific broadcast,
 * and posts it as a hex string to a Handler. The activity enables foreground dispatch so that tag
 * intents reach it, passes each new intent to handleIntent, and disables dispatch when it stops.
 * The posted message's what value is the ordinal of the command enum given at construction. The
 * activity and the handler are held only weakly, so once either is collected the calls that need
 * it do nothing.
 */
package com.mellerix.utilties.nfc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class NFCHelper<Command extends Enum<?>> {
	public static final String UNITECH = "Unitech";
	public static final String WINMATE = "Winmate";

	public static final String WINMATE_RFID_INTENT_ACTION = "android.intent.action.CONTENT_NOTIFY";

	private WeakReference<Activity> mWeakActivity;
	private WeakReference<Handler> mWeakHandler;
	private final Command mNoticeCmd;
	private PendingIntent mPendingIntent;
	private NfcAdapter mNfcAdapter;

	public NFCHelper(Activity activity, Handler handler, Command noticeCmd) {
		mWeakActivity = new WeakReference<Activity>(activity);
		mWeakHandler = new WeakReference<Handler>(handler);

		mNoticeCmd = noticeCmd;
		mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
		// The intent targets the activity's own class and is single-top, so tag intents come back to
		// the running activity (onNewIntent). It is mutable, as the system adds the tag to it, and
		// Android 12 and later refuse a PendingIntent that states neither.
		mPendingIntent = PendingIntent.getActivity(activity, mNoticeCmd.ordinal(),
				new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
	}

	public void enableDispatch() {
		Activity activity = getActivity();
		// Both checks matter: a device without NFC gives a null adapter, and a collected activity
		// skips the call.
		if ((mNfcAdapter != null) && (activity != null)) {
			mNfcAdapter.enableForegroundDispatch(activity, mPendingIntent, null, null);
		}
	}

	public void disableDispatch() {
		Activity activity = getActivity();
		if ((mNfcAdapter != null) && (activity != null)) {
			mNfcAdapter.disableForegroundDispatch(activity);
		}
	}

	public boolean isEnable() {
		// A device whose manufacturer matches WINMATE counts as enabled even without an adapter;
		// its readings are handled by the WINMATE_RFID_INTENT_ACTION case of handleIntent.
		return Build.MANUFACTURER.equalsIgnoreCase(WINMATE) || ((mNfcAdapter != null) && mNfcAdapter.isEnabled());
	}

	public void handleIntent(Intent intent) {
		String uid;
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}

		switch (action) {
			case NfcAdapter.ACTION_NDEF_DISCOVERED:
			case NfcAdapter.ACTION_TECH_DISCOVERED:
			case NfcAdapter.ACTION_TAG_DISCOVERED: {
				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				boolean isNfcV = false;
				String[] techList = tag.getTechList();
				for (String tech : techList) {
					if (tech.equalsIgnoreCase(NfcV.class.getName())) {
						isNfcV = !Build.MANUFACTURER.equalsIgnoreCase(UNITECH);
					}
				}
				// NfcV tags (except on Unitech devices) report their id in reversed byte order
				if (isNfcV) {
					uid = toUid(tag.getId());
				} else {
					uid = toId(tag.getId());
				}
				break;
			}
			case WINMATE_RFID_INTENT_ACTION: {
				String id = intent.getExtras().getString("CONTENT");
				id = id.trim();
				// Eight zeros are cut only at the very start: "00000000ABCD1234" becomes
				// "ABCD1234", while "0000ABCD" stays as it is.
				if (id.indexOf("00000000") == 0) {
					id = id.substring(8);
				}
				uid = id;
				break;
			}
			default:
				return;
		}

		// An empty id, such as a blank broadcast after trimming, sends nothing.
		if (!TextUtils.isEmpty(uid)) {
			Handler handler = mWeakHandler.get();
			if (handler != null) {
				Message msg = handler.obtainMessage(mNoticeCmd.ordinal(), uid);
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Gives the hex of the bytes from last to first, two upper-case digits each, so {0x01, 0xAB}
	 * gives "AB01".
	 */
	public static String toUid(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = bytes.length - 1; i >= 0; i--) {
			int value = bytes[i] & 0xFF;
			if (value < 0x10) {
				sb.append("0");
			}

			sb.append(Integer.toHexString(value));
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	/**
	 * Gives the same hex form in the given order, so {0x01, 0xAB} gives "01AB"; the padding keeps
	 * 0x01 from becoming a single digit.
	 */
	public static String toId(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			int value = b & 0xFF;
			if (value < 0x10) {
				sb.append("0");
			}

			sb.append(Integer.toHexString(value));
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	private Activity getActivity() {
		return mWeakActivity == null ? null : mWeakActivity.get();
	}
}
