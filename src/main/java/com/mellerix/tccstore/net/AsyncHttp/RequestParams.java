/*
 * Collects form fields in insertion order for AsyncHttpClient to encode into a query string or
 * POST body.
 */
package com.mellerix.tccstore.net.AsyncHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表單參數，以UTF-8編成 application/x-www-form-urlencoded
 */
public class RequestParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Keys and values are encoded separately and joined with = and &. a="x y", b="é" gives
	 * a=x+y&b=%C3%A9; no params gives "".
	 */
	String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
