package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (not served by any registry). The device's position is the
 * address in the system property "amap.location", written "province/city/district" (city and
 * district may be empty). Without it the client reports error code 6 (the location service found
 * no fix). Fixes arrive on the main thread, once or every interval until stopLocation.
 */
public class AMapLocationClient {

	/** Error code of a failed fix: the location service returned no position. */
	static final int NO_FIX = 6;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!option.onceLocation) {
				handler.postDelayed(this, option.interval);
			}
			listener.onLocationChanged(fix());
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.post(locate);
	}

	public void stopLocation() {
		handler.removeCallbacks(locate);
	}

	public void onDestroy() {
		stopLocation();
	}

	private static AMapLocation fix() {
		String address = System.getProperty("amap.location", "");
		if (address.isEmpty()) {
			return new AMapLocation(NO_FIX, "", "", "");
		}
		String[] parts = (address + "//").split("/", -1);
		return new AMapLocation(0, parts[0], parts[1], parts[2]);
	}
}
