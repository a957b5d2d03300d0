package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): the listener that receives each fix.
 */
public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
