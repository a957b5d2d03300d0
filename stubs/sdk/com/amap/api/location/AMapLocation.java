package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): one fix with its address, or an
 * error code (0 = located).
 */
public class AMapLocation extends Location {

	private final int errorCode;
	private final String province;
	private final String city;
	private final String district;

	AMapLocation(int errorCode, String province, String city, String district) {
		super("amap");
		this.errorCode = errorCode;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
