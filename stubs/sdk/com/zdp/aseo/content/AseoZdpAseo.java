package com.zdp.aseo.content;

import android.content.Context;

/**
 * Stand-in for the AseoZdpAseo ad SDK, which no registry serves: it keeps the calls that
 * TabGroupActivity makes and shows no ads.
 */
public class AseoZdpAseo {

	public static final int INSERT_TYPE = 1;

	public static void init(Context context, int type) {
	}

	public static void initTimer(Context context) {
	}
}
