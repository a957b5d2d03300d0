package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TccStore store gateway (and its update server): a small HTTP server on
 * 127.0.0.1 that keeps its state in memory, seeded from the JSON files in stubs/gateway/data,
 * and computes every reply from that state and the request. Each area's endpoints live in their
 * own class (HomeApi, ...), registered here.
 */
public class Gateway {

	public static final String SERVICE = "/storegateway/tccstore/";

	/** One request: its path below the registered prefix, form or query fields, and ticket. */
	public static class Call {
		public String method;
		public String path;
		public String tail;
		public Map<String, String> form = new LinkedHashMap<>();
		public byte[] body;
		public String contentType;
		public String ticket;
		public Gateway gateway;

		public String get(String key) {
			String value = form.get(key);
			return value == null ? "" : value;
		}

		/** The signed-in account of this call's ticket, or Unauthorized (401, body "401"). */
		public JsonObject member() {
			JsonObject account = ticket == null ? null : gateway.tickets.get(ticket);
			if (account == null) {
				throw new Reply(401, "401");
			}
			return account;
		}
	}

	/** A reply; thrown to end a call early with a status. */
	public static class Reply extends RuntimeException {
		public final int status;
		public final byte[] body;
		public final String type;

		public Reply(int status, String body) {
			this(status, body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
		}

		public Reply(int status, byte[] body, String type) {
			super(null, null, false, false);
			this.status = status;
			this.body = body;
			this.type = type;
		}

		public static Reply json(Object value) {
			return new Reply(200, value.toString().getBytes(StandardCharsets.UTF_8),
					"application/json; charset=UTF-8");
		}
	}

	public interface Route {
		Reply handle(Call call) throws Exception;
	}

	private final HttpServer server;
	private final Map<String, Route> exact = new HashMap<>();
	private final List<String[]> prefixes = new ArrayList<>();
	private final Map<String, Route> prefixRoutes = new HashMap<>();
	private final Map<String, JsonObject> data = new HashMap<>();
	/** Issued tickets and the accounts they stand for. */
	public final Map<String, JsonObject> tickets = new HashMap<>();

	public Gateway(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		new HomeApi(this);
		new SignInApi(this);
		new OrderApi(this);
		new AccountApi(this);
		new PartnerApi(this);
	}

	public static Gateway start(int port) throws IOException {
		Gateway gateway = new Gateway(port);
		gateway.server.start();
		return gateway;
	}

	public void stop() {
		server.stop(0);
	}

	/** Forgets every change: the state is seeded again from the data files, tickets dropped. */
	public synchronized void reset() {
		data.clear();
		tickets.clear();
	}

	/** The root URL that the app's server sets point at: http://127.0.0.1:port */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Routes METHOD and a path; a path ending in '/' also takes every path below it. */
	public void on(String method, String path, Route route) {
		if (path.endsWith("/")) {
			prefixes.add(new String[] {method, path});
			prefixRoutes.put(method + " " + path, route);
		} else {
			exact.put(method + " " + path, route);
		}
	}

	/** The state seeded from data/NAME.json, shared and changed by the routes. */
	public synchronized JsonObject data(String name) {
		return data.computeIfAbsent(name, n -> {
			InputStream in = Gateway.class.getResourceAsStream("/gateway/" + n + ".json");
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		});
	}

	/** The element of an array whose field has the value, or null. */
	public static JsonObject find(JsonArray array, String field, String value) {
		for (JsonElement e : array) {
			if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Call call = new Call();
			call.gateway = this;
			call.method = ex.getRequestMethod();
			call.path = ex.getRequestURI().getPath();
			call.ticket = ex.getRequestHeaders().getFirst("TGT");
			call.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			call.body = body.toByteArray();
			parseForm(ex.getRequestURI().getRawQuery(), call.form);
			if (call.contentType != null && call.contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(call.body, StandardCharsets.UTF_8), call.form);
			}
			Route route = exact.get(call.method + " " + call.path);
			call.tail = "";
			for (String[] p : prefixes) {
				if (route == null && p[0].equals(call.method) && call.path.startsWith(p[1])) {
					route = prefixRoutes.get(p[0] + " " + p[1]);
					call.tail = call.path.substring(p[1].length());
				}
			}
			synchronized (this) {
				reply = route == null ? new Reply(404, "not found") : route.handle(call);
			}
		} catch (Reply r) {
			reply = r;
		} catch (Exception e) {
			reply = new Reply(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Runs the stand-in alone: port from the first argument, 8080 by default. */
	public static void main(String[] args) throws IOException {
		Gateway gateway = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("gateway stand-in at " + gateway.root());
	}
}
