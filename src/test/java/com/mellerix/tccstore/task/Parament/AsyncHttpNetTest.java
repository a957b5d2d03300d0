package com.mellerix.tccstore.task.Parament;

import static com.mellerix.tccstore.AppTestBase.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.AsyncTask;

import com.mellerix.tccstore.net.AsyncHttp.RequestParams;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/** The async requests, called from background work as the tasks call this class, and the upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncHttpNetTest {
	private static HttpServer server;
	private static String root;

	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		// /echo answers with the query of a GET or the body of a POST; /slow does the same half a second later
		HttpHandler echo = ex -> {
			byte[] body = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery().getBytes("UTF-8")
					: ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		};
		server.createContext("/echo", echo);
		server.createContext("/slow", ex -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// stopping
			}
			echo.handle(ex);
		});
		server.createContext("/missing", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static RequestParams params(String value) {
		RequestParams params = new RequestParams();
		params.put("n", value);
		return params;
	}

	/** Runs a request on a thread of its own while the main looper delivers the replies. */
	private static String call(Callable<String> request) throws Exception {
		FutureTask<String> call = new FutureTask<String>(request);
		new Thread(call).start();
		idleUntil(call::isDone);
		return call.get();
	}

	@Test
	public void eachAsyncCallReturnsItsOwnReply() throws Exception {
		// the slow call runs in a task's background work, the fast one overlaps it
		FutureTask<String> slow = new FutureTask<String>(() -> AsyncHttpNet.AsyncGet(root + "/slow", params("1")));
		AsyncTask.execute(slow);
		assertEquals("n=2", call(() -> AsyncHttpNet.AsyncPos(root + "/echo", params("2"), "T", "K")));
		idleUntil(slow::isDone);
		assertEquals("n=1", slow.get());
		assertEquals("404", call(() -> AsyncHttpNet.PosLogOut(root + "/missing")));
		assertEquals("ERROR", call(() -> AsyncHttpNet.AsyncGet("http://127.0.0.1:1/", null)));
	}

	@Test
	public void uploadSendsChineseContentAsUtf8() {
		assertTrue(AsyncHttpNet.HttpPosParnerUpload(root + "/echo", null, "{\"remark\":\"台泥\"}", "", "K").contains("台泥"));
	}
}
