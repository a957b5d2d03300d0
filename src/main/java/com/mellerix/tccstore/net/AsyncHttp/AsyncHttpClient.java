/*
 * Sends each request with HttpURLConnection on a pool thread, reads the whole body as UTF-8 text
 * and reports the outcome to the handler in onPostExecute. Headers added through addHeader apply
 * to every later request of this client. GET puts the encoded params in the query string; POST
 * sends them as a form body.
 */
package com.mellerix.tccstore.net.AsyncHttp;

import android.os.AsyncTask;

import org.apache.http.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 非同步HTTP連線：背景送出GET/POST，結果回到主執行緒的AsyncHttpResponseHandler
 */
public class AsyncHttpClient {

	/**
	 * Insertion order is kept, and adding a name again replaces its value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send("GET", url, params, handler);
	}

	public void post(String url, AsyncHttpResponseHandler handler) {
		send("POST", url, null, handler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send("POST", url, params, handler);
	}

	private void send(final String method, final String url, final RequestParams params,
			final AsyncHttpResponseHandler handler) {
		// Runs on the pool, not the serial queue: a caller that waits for the reply in a task's
		// background work would otherwise hold this request up behind itself.
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... v) {
				try {
					String query = params == null ? "" : params.encode();
					boolean get = method.equals("GET");
					HttpURLConnection conn = (HttpURLConnection) new URL(
							get && !query.isEmpty() ? url + "?" + query : url).openConnection();
					conn.setRequestMethod(method);
					for (Map.Entry<String, String> h : headers.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					// POST always writes a body, which is empty when params is null.
					if (!get) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(query.getBytes("UTF-8"));
						out.close();
					}
					int status = conn.getResponseCode();
					// Codes of 400 and up are read from the error stream, which can be null and
					// then leaves the body empty.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						// read returns -1 at the end of the stream. With a 4096 byte buffer it
						// does not return 0 here.
						for (int n; (n = in.read(buf)) > 0; ) {
							body.write(buf, 0, n);
						}
						in.close();
					}
					return new Object[] {status, body.toString("UTF-8")};
				} catch (Exception e) {
					// Any thrown failure, such as a refused connection, comes back as the
					// exception with no body.
					return new Object[] {e, null};
				}
			}

			@Override
			protected void onPostExecute(Object[] result) {
				if (result[0] instanceof Throwable) {
					handler.onFailure((Throwable) result[0], null);
				} else if ((Integer) result[0] / 100 == 2) {
					handler.onSuccess((Integer) result[0], (String) result[1]);
				} else {
					handler.onFailure(new HttpResponseException((Integer) result[0], (String) result[1]),
							(String) result[1]);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
