/*
 * Builds request paths for up to three query levels from one enum constant and one product data
 * pack. createService picks a builder by constant and passes it the pick date and, for deeper
 * levels, factory, area, line and reactor values. Each builder formats the date and appends a
 * fixed endpoint and query string to one shared prefix.
 */
package com.mellerix.tccstore.net;

import android.text.format.DateFormat;

import com.mellerix.tccstore.activity.base.ProductDataPack;

import java.util.Calendar;

public class Base_Service_Send {
	/**
	 * Prefix for every path built here; results carry no scheme or host.
	 */
	private final static String SERVICE_PROVIDER = "/csrcprod/service/csrcProdREST/sso";


	/**
	 * sc must be non-null for any matched constant, since its getters are called without a check.
	 */
	public static String createService(Sell_Service mSer,
									   ProductDataPack sc) {
		// Stays empty for a null or unmatched constant, so callers get an empty string, not null.
		String result = "";
		if (mSer == null) {
			return result;
		}
		switch (mSer) {
			case Level_01: {
				result = sLevel_01(sc.getPickDate());
			}
				break;
			case Level_02: {
				result = sLevel_02(sc.getPickDate(), String.valueOf(sc.getFactoryCode()));
			}
				break;
			case Level_03: {
				result = sLevel_03(sc.getPickDate(),
						String.valueOf(sc.getFactoryCode()), sc.getAreaCode(),
						sc.getLine(), sc.getReactor());
			}
				break;

			default:
				break;
		}
		return result;
	}

	private static String sLevel_01(Calendar calen) {

		String date = DateFormat.format("yyyyMMdd", calen).toString();

		return SERVICE_PROVIDER + "/findL1" + "?date=" + date;
	}

	private static String sLevel_02(Calendar calen,
									String fcode) {
		String date = DateFormat.format("yyyyMMdd", calen).toString();

		return SERVICE_PROVIDER + "/findL2" + "?date=" + date + "&plant=" + fcode;
	}

	private static String sLevel_03(Calendar calen,
									String fcode, String area, String line,
									String reactor) {

		String date = DateFormat.format("yyyyMMdd", calen).toString();

		return SERVICE_PROVIDER + "/findL3" + "?date=" + date +
				"&plant=" + fcode +
				"&area=" + area + "&line=" + line +
				"&reactor=" + reactor;
	}

	private static String sLevel_04(Calendar calen,
									String fcode, String area, String line,
									String reactor, String matCode) {

		String date = DateFormat.format("yyyyMMdd", calen).toString();

		return SERVICE_PROVIDER + "/findL4" + "?date=" + date +
				"&plant=" + fcode +
				"&area=" + area + "&line=" + line
				+ "&reactor=" + reactor + "&tagCd=" + matCode;
	}
}
