/*
 * Checks that HttpUtils answers from a cached network state that only a CONNECTIVITY_ACTION
 * broadcast refreshes. With the shadow manager reporting no active network, checkNetworkAlive must
 * throw NO_NETWORK_CONNECTION after a broadcast. Restoring the network changes nothing until the
 * next broadcast is delivered.
 */
package com.mellerix.utilties.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.net.exception.RequestExceptionEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	@Test
	public void noNetworkThrowsUntilTheBroadcastRefreshesTheCache() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(manager);
		// Saved so that the second half can restore the original network.
		NetworkInfo connected = manager.getActiveNetworkInfo();
		shadow.setActiveNetworkInfo(null);
		// the app registers the receiver at its start, so the broadcast refreshes whatever answer an earlier caller left cached
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper, so idling it lets the receiver update the
		// cache before the check.
		shadowOf(Looper.getMainLooper()).idle();
		try {
			HttpUtils.checkNetworkAlive(context);
			fail();
		} catch (RequestException e) {
			assertEquals(RequestExceptionEnum.NO_NETWORK_CONNECTION, e.getExceptionId());
		}

		shadow.setActiveNetworkInfo(connected);
		// The shadow already reports a network, so false here proves the answer comes from the
		// cache.
		assertFalse(HttpUtils.isNetworkAlive(context)); // still the cached answer
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Returning without an exception is the assertion: the refreshed cache now sees the
		// restored network.
		HttpUtils.checkNetworkAlive(context);
	}
}
