/*
 * Posts form parameters to a URL and returns the response body either as a string or as an object
 * parsed from JSON by Gson. Each string call opens its own NetConnection2, reads the whole body
 * and disconnects in a finally block, so no connection outlives the call. The typed overloads call
 * the string form first and then parse. Parsing fills only fields marked with Gson's Expose
 * annotation, reads Date values through DateTypeAdapter, and turns a JSON syntax error into a
 * RequestException with PARSE_ERROR.
 */
package com.mellerix.utilties.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSyntaxException;
import com.mellerix.utilties.json.DateTypeAdapter;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.net.exception.RequestExceptionEnum;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;

public class HttpClientEx {
	public static String connect(String link, Map<String, String> params) throws RequestException {
		String data = null;
		NetConnection2 conn = new NetConnection2();
		try {
			HttpURLConnection response = conn.post(link, params);
			data = NetConnection2.toString(response);
		} finally {
			conn.close();
		}

		return data;
	}

	/**
	 * Null params send an empty body, still by POST.
	 */
	public static String connect(String link) throws RequestException {
		return connect(link, null);
	}

	public static <T> T connect(String url, Map<String, String> params, Class<T> classOfType) throws RequestException {
		String raw = connect(url, params);
		return parse(classOfType, raw);
	}

	public static <T> T connect(String url, Map<String, String> params, Type classOfType) throws RequestException {
		String raw = connect(url, params);
		return parse(classOfType, raw);
	}

	private static <T> T parse(Class<T> classOfType, String raw) throws RequestException {
		T result;
		try {
			Gson gson = getGson();
			result = gson.fromJson(raw, classOfType);
		} catch (JsonSyntaxException e) {
			throw new RequestException(RequestExceptionEnum.PARSE_ERROR);
		}

		return result;
	}

	private static <T> T parse(Type classOfType, String raw) throws RequestException {
		T result;
		try {
			Gson gson = getGson();
			result = gson.fromJson(raw, classOfType);
		} catch (JsonSyntaxException e) {
			throw new RequestException(RequestExceptionEnum.PARSE_ERROR);
		}

		return result;
	}

	private static Gson getGson() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Date.class, newDeserializer()).create();
	}

	private static JsonDeserializer<Date> newDeserializer() {
		return new DateTypeAdapter();
	}
}
