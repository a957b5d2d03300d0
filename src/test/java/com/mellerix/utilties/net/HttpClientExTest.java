/*
 * Runs HttpClientEx against a JDK HttpServer on a free loopback port, started once for the class.
 * /echo returns the posted body, /item returns fixed JSON, /status/N answers status N with no
 * body, and /slow stays silent. The tests check form encoding, object mapping of @Expose fields
 * with an epoch-millisecond date, and the RequestExceptionEnum each failure maps to.
 */
package com.mellerix.utilties.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.annotations.Expose;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.net.exception.RequestExceptionEnum;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class HttpClientExTest {
	static class Reply {
		@Expose String name;
		@Expose Date when;
		String hidden;
	}

	private static HttpServer server;
	private static String root;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back for root below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool gives each exchange its own thread, so /slow sleeping does not hold up the
		// other handlers.
		server.setExecutor(Executors.newCachedThreadPool());
		// /echo answers with the posted body, gzipped when the client accepts it
		server.createContext("/echo", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			// Only an exact "gzip" value compresses; a list such as "gzip, deflate" gets the plain
			// body.
			if ("gzip".equals(ex.getRequestHeaders().getFirst("Accept-Encoding"))) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (OutputStream gz = new GZIPOutputStream(zipped)) {
					gz.write(body);
				}
				body = zipped.toByteArray();
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.createContext("/item", ex -> {
			byte[] body = "{\"name\":\"n\",\"when\":1425262830000,\"hidden\":\"h\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// /status/N answers with status N
		server.createContext("/status/", ex -> {
			String path = ex.getRequestURI().getPath();
			// The last path segment is the status, e.g. /status/404 answers 404; length -1 sends
			// no body.
			ex.sendResponseHeaders(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)), -1);
			ex.close();
		});
		server.createContext("/slow", ex -> {
			try {
				// The test expects CONNECTION_TIMEOUT, so the client must give up before this 16 s
				// sleep ends.
				Thread.sleep(16000);
			} catch (InterruptedException e) {
				// stopping
			}
			ex.close();
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsFormAndReadsGzippedTextAndObjects() throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("a b", "1&2");
		form.put("名", "值");
		// Spaces become +, "&" inside a value becomes %26, and the non-ASCII key and value are
		// sent as percent-encoded UTF-8. The LinkedHashMap fixes the pair order that the expected
		// string depends on.
		assertEquals("a+b=1%262&%E5%90%8D=%E5%80%BC", HttpClientEx.connect(root + "/echo", form));

		Reply reply = HttpClientEx.connect(root + "/item", null, Reply.class);
		assertEquals("n", reply.name);
		// "when" arrives as epoch milliseconds here, not in a formatted date string.
		assertEquals(new Date(1425262830000L), reply.when);
		// hidden is present in the JSON but lacks @Expose, so null shows only exposed fields are
		// mapped.
		assertNull(reply.hidden);
	}

	@Test
	public void statusCodesAndBadRepliesGiveTheirErrors() {
		// 204 carries no body and is expected to map to SERVICE_UNAVAILABLE, like 503.
		int[] codes = {403, 404, 500, 401, 503, 204};
		RequestExceptionEnum[] errors = {RequestExceptionEnum.FORBIDDEN, RequestExceptionEnum.NOT_FOUND,
				RequestExceptionEnum.SERVICE_INTERNAL_SERVER_ERROR, RequestExceptionEnum.UNAUTHORIZED,
				RequestExceptionEnum.SERVICE_UNAVAILABLE, RequestExceptionEnum.SERVICE_UNAVAILABLE};
		for (int i = 0; i < codes.length; i++)
			assertError(errors[i], root + "/status/" + codes[i]);
		// A string that is not a URL must map to UNKNOW_SERVER.
		assertError(RequestExceptionEnum.UNKNOW_SERVER, "no-url");
		assertError(RequestExceptionEnum.CONNECTION_TIMEOUT, root + "/slow");
	}

	private static void assertError(RequestExceptionEnum expected, String link) {
		try {
			HttpClientEx.connect(link, null, Reply.class);
			fail(link);
		} catch (RequestException e) {
			assertEquals(link, expected, e.getExceptionId());
		}
	}
}
