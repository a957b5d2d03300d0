/*
 * Keeps a cached answer to whether the device has an active network, and turns a negative answer
 * into a RequestException. The connectivity service is queried only while the reset flag is set,
 * which holds at start and after each connectivity broadcast. Later calls return the stored value
 * until the next broadcast, so registerReceiver must be called for the cache to ever refresh.
 */
package com.mellerix.utilties.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.net.exception.RequestExceptionEnum;

public class HttpUtils {

	private static boolean mReset = true;
	private static boolean mIsAlive = false;
	private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mReset = true;
			isNetworkAlive(context);
		}
	};

	public static void checkNetworkAlive(Context context) throws RequestException {
		if (!isNetworkAlive(context)) {
			throw new RequestException(RequestExceptionEnum.NO_NETWORK_CONNECTION);
		}
	}

	// Synchronized, so a caller never reads the cache while the receiver refreshes it.
	public static synchronized boolean isNetworkAlive(Context context) {
		boolean result = true;
		if (!mReset) {
			result = mIsAlive;
		} else {
			mReset = false;

			ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Cleared first, so a missing service or no active network leaves the cache at false.
			mIsAlive = false;

			if (null == connectionManager) {
				result = mIsAlive;
			} else {
				NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
				if (networkInfo == null) {
					result = mIsAlive;
				} else {
					// A network that is still connecting counts as alive, not only a connected
					// one.
					result = networkInfo.isConnectedOrConnecting();
					mIsAlive = result;
				}
			}
		}
		return result;
	}

	public static void registerReceiver(Context context) {
		context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void unregisterReceiver(Context context) {
		context.unregisterReceiver(mReceiver);
	}

}
