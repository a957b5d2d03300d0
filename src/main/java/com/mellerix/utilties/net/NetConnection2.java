/*
 * Sends one POST with URL-encoded form parameters over HttpURLConnection and maps the outcome to
 * RequestException codes, then reads the response body as UTF-8 text, unzipping it when the server
 * reports gzip. An instance holds a single connection: post opens and configures it, writes the
 * body, connects and checks the status, and close disconnects it, so each instance serves one
 * request and the caller closes it after reading. Timeouts become CONNECTION_TIMEOUT, status
 * errors keep their own code, and any other failure becomes UNKNOW_SERVER.
 */
package com.mellerix.utilties.net;

import android.text.TextUtils;

import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.net.exception.RequestExceptionEnum;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class NetConnection2 {
	/**
	 * Set by post and read by every other instance method; it stays null until post runs.
	 */
	private HttpURLConnection mConn = null;

	public HttpURLConnection post(String link) throws RequestException, IOException {
		return post(link, null);
	}

	public HttpURLConnection post(String link, Map<String, String> params) throws RequestException {
		try {
			URL url = new URL(link);
			mConn = (HttpURLConnection) url.openConnection();
			initConnection();
			// The body has to be written before connect and the status read, because
			// HttpURLConnection refuses to open the output stream once the response has been
			// fetched.
			postData(params);
			mConn.connect();

			checkResponse();

		} catch (SocketTimeoutException ex) {
			ex.printStackTrace();
			throw new RequestException(RequestExceptionEnum.CONNECTION_TIMEOUT);

		} catch (RequestException ex) {
			// keep the status-specific error from checkResponse()
			throw ex;

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RequestException(RequestExceptionEnum.UNKNOW_SERVER);
		}

		return mConn;
	}

	private void initConnection() throws ProtocolException {
		if (mConn == null)
			throw new NullPointerException("mConn is null");

		// Both timeouts are 15 seconds; a connect or read that runs past them throws
		// SocketTimeoutException, which post turns into CONNECTION_TIMEOUT.
		mConn.setReadTimeout(15000);
		mConn.setConnectTimeout(15000);
		mConn.setRequestMethod("POST");
		mConn.setDoOutput(true);
		// Zero selects the default chunk length, so the body is streamed instead of being buffered
		// to learn its length.
		mConn.setChunkedStreamingMode(0);
		mConn.setRequestProperty("Accept-Encoding", "gzip");
	}

	private void postData(Map<String, String> params) throws IOException {
		if (mConn == null)
			throw new NullPointerException("mConn is null");

		OutputStream out = mConn.getOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));

		writer.write(getQuery(params));
		writer.flush();
		writer.close();
		out.close();
	}

	/**
	 * Builds key=value pairs joined by '&', with each side encoded as UTF-8, in the map's
	 * iteration order: for example {a="1 b", c="&"} gives a=1+b&c=%26. Null or empty params give
	 * an empty string, and a null key or value makes encode throw, which post reports as
	 * UNKNOW_SERVER.
	 */
	private String getQuery(Map<String, String> params) throws UnsupportedEncodingException {
		String query = "";
		if (params != null && !params.isEmpty()) {
			boolean first = true;
			StringBuilder result = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (first) {
					first = false;
				} else {
					result.append("&");
				}

				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			query = result.toString();
		}

		return query;
	}

	public void close() {
		if (mConn != null)
			mConn.disconnect();
	}

	public void checkResponse() throws RequestException, IOException {
		if (mConn == null)
			throw new RequestException(RequestExceptionEnum.UNKNOW_SERVER);

		// Only 200 passes; any code not listed, such as 201 or 204, falls through to
		// SERVICE_UNAVAILABLE.
		int status_code = mConn.getResponseCode();
		switch (status_code) {
			case HttpURLConnection.HTTP_OK:
				// ok.
				break;

			case HttpURLConnection.HTTP_FORBIDDEN:
				throw new RequestException(RequestExceptionEnum.FORBIDDEN);

			case HttpURLConnection.HTTP_NOT_FOUND:
				throw new RequestException(RequestExceptionEnum.NOT_FOUND);

			case HttpURLConnection.HTTP_INTERNAL_ERROR:
				throw new RequestException(RequestExceptionEnum.SERVICE_INTERNAL_SERVER_ERROR);

			case HttpURLConnection.HTTP_UNAUTHORIZED:
				throw new RequestException(RequestExceptionEnum.UNAUTHORIZED);

			default:
				throw new RequestException(RequestExceptionEnum.SERVICE_UNAVAILABLE);
		}
	}

	/**
	 * Lines are joined without their terminators, so a multi-line body loses its newlines. A read
	 * error disconnects, which closes the response stream, and returns "" instead of throwing.
	 */
	public static String toString(HttpURLConnection connection) {
		if (connection == null)
			return "";

		String result = null;
		try {
			InputStream inputStream = getUngzippedContent(connection);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuilder builder = new StringBuilder();

			String inputStr;
			while ((inputStr = reader.readLine()) != null) {
				builder.append(inputStr);
			}

			reader.close();
			inputStream.close();
			result = builder.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
			connection.disconnect();
			result = "";
		}

		return result;
	}

	public static InputStream getUngzippedContent(HttpURLConnection connection) throws IOException {
		InputStream responseStream = connection.getInputStream();
		if (responseStream == null)
			return null;

		String contentEncoding = connection.getContentEncoding();
		// This is a substring test, so a header such as x-gzip also selects GZIPInputStream, whose
		// constructor reads the gzip header at once.
		if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.contains("gzip"))
			responseStream = new GZIPInputStream(responseStream);

		return responseStream;
	}
}
