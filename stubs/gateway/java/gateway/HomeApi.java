package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Home: bulletins and unread counts (home, home/login), and the update server's version and
 * download (mobile/servlet/mobileapp).
 */
class HomeApi {

	private final Gateway gateway;

	HomeApi(Gateway gateway) {
		this.gateway = gateway;
		gateway.on("GET", Gateway.SERVICE + "home", call -> home(null));
		gateway.on("GET", Gateway.SERVICE + "home/login", call -> home(call.member()));
		Gateway.Route update = this::update;
		gateway.on("POST", "/mobile/servlet/mobileapp", update);
		gateway.on("GET", "/mobile/servlet/mobileapp", update);
	}

	private Gateway.Reply home(JsonObject member) {
		JsonObject home = new JsonObject();
		home.addProperty("unreadCampaigns", unread(gateway.data("campaigns").getAsJsonArray("campaigns"), member));
		home.addProperty("unreadNotifys", unread(gateway.data("notify").getAsJsonArray("notifys"), member));
		home.add("bulletins", gateway.data("home").get("bulletins"));
		return Gateway.Reply.json(home);
	}

	/** Entries that the member has not read: all of them for a visitor. */
	private static int unread(JsonArray entries, JsonObject member) {
		int count = 0;
		for (JsonElement e : entries) {
			JsonArray readBy = e.getAsJsonObject().getAsJsonArray("readBy");
			if (member == null || readBy == null || !readBy.contains(member.get("loginAccount"))) {
				count++;
			}
		}
		return count;
	}

	private Gateway.Reply update(Gateway.Call call) {
		JsonObject app = gateway.data("home").getAsJsonObject("app");
		String version = app.get("version").getAsString();
		switch (call.get("action")) {
		case "version":
			return new Gateway.Reply(200, version);
		case "download":
			// Unlike a real download, the body is no package: it repeats a text line holding the
			// version until the seeded "size" in bytes is filled.
			byte[] line = ("TccStore " + version + "\n").getBytes(StandardCharsets.UTF_8);
			byte[] apk = new byte[app.get("size").getAsInt()];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = line[i % line.length];
			}
			return new Gateway.Reply(200, apk, "application/vnd.android.package-archive");
		default:
			return new Gateway.Reply(400, "unknown action");
		}
	}
}
