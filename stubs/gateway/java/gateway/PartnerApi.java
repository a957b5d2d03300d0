/*
 * Registers partner, campaign, notification and article routes on the gateway, each reading and
 * changing in place the JSON kept under gateway.data("partner"), "campaigns" and "notify", so
 * buys, comments, stores and read marks stay visible to later calls on the same gateway. An id
 * that is not in the partner list makes store() throw a 404 Reply, which ends the view,
 * comment-list, picture and save routes. save() splits a multipart body into named parts, checks
 * the province, city and district against the "divisions" tree, and either adds a new store with
 * an id of the form P plus two digits, numbered from the list size, or rewrites one the member
 * owns; its picture is kept as Base64 and sent back decoded by the pic route. Campaigns may be
 * read without a ticket, but opening one or listing notifications with a known login adds that
 * login to the entry's readBy list, which linked() leaves out of what it returns.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Partner endpoints of the gateway stand-in (data/partner.json): goods and buy records, the
 * partner/query variants, shop views and comments, the member's own stores (apply, save with a
 * picture), and the campaigns (data/campaigns.json), notifications and articles (data/notify.json).
 */
class PartnerApi {

	private final Gateway gateway;

	PartnerApi(Gateway gateway) {
		this.gateway = gateway;
		String p = Gateway.SERVICE + "partner/";
		gateway.on("GET", p + "goods/list", call -> {
			call.member();
			return Gateway.Reply.json(data().get("goods"));
		});
		gateway.on("POST", p + "goods/buy", this::buy);
		gateway.on("POST", p + "query", this::query);
		gateway.on("GET", p + "view/", call -> Gateway.Reply.json(view(store(call.tail))));
		gateway.on("POST", p + "comment/add", this::comment);
		gateway.on("GET", p + "comment/list/", call -> Gateway.Reply.json(store(call.tail).get("comments")));
		gateway.on("GET", p + "mylist", call -> Gateway.Reply.json(mine(call.member())));
		gateway.on("GET", p + "apply", this::apply);
		gateway.on("POST", p + "save", this::save);
		gateway.on("GET", p + "pic/", call -> {
			JsonObject store = store(call.tail);
			return store.has("picture") ? new Gateway.Reply(200, Base64.getDecoder().decode(store.get("picture").getAsString()), "image/jpeg")
					: new Gateway.Reply(404, "not found");
		});
		gateway.on("GET", Gateway.SERVICE + "campaign/list", this::campaigns);
		gateway.on("GET", Gateway.SERVICE + "campaign/view/", this::campaign);
		gateway.on("GET", Gateway.SERVICE + "notify/query", this::notifys);
		gateway.on("GET", Gateway.SERVICE + "article/list", call -> Gateway.Reply.json(linked(news().getAsJsonArray("articles"))));
	}

	private JsonObject data() {
		return gateway.data("partner");
	}

	private JsonObject news() {
		return gateway.data("notify");
	}

	private JsonObject store(String id) {
		JsonObject store = Gateway.find(data().getAsJsonArray("partners"), "id", id);
		if (store == null) {
			throw new Gateway.Reply(404, "ERROR");
		}
		return store;
	}

	private Gateway.Reply buy(Gateway.Call call) {
		JsonObject member = call.member();
		if (Gateway.find(data().getAsJsonArray("goods"), "id", call.get("goods_id")) == null
				|| !call.get("quantity").matches("0*[1-9][0-9]*") || call.get("uom").isEmpty()) {
			return new Gateway.Reply(400, "ERROR");
		}
		JsonObject record = new JsonObject();
		record.add("member", member.get("loginAccount"));
		for (String field : new String[] {"goods_id", "quantity", "uom"}) {
			record.addProperty(field, call.get(field));
		}
		data().getAsJsonArray("buys").add(record);
		return new Gateway.Reply(200, "OK");
	}

	/**
	 * One route, four forms: division=Y gives the next level of all areas (the store form and the
	 * ACCOUNT area's apply dialog use it); a district field gives {"partners":[...]} of that area;
	 * otherwise (goods_id or allpartner=y) the next level of the areas that have such shops. A
	 * visitor sends no ticket; a ticket that the gateway no longer knows is refused (401).
	 */
	private Gateway.Reply query(Gateway.Call call) {
		if (call.ticket != null) {
			call.member();
		}
		String province = call.get("province"), city = call.get("city"), goods = call.get("goods_id");
		JsonArray result = new JsonArray();
		if (call.form.containsKey("division")) {
			JsonObject provinces = data().getAsJsonObject("divisions");
			JsonElement level = province.isEmpty() ? provinces : provinces.getAsJsonObject(province);
			if (level != null && !city.isEmpty()) {
				level = level.getAsJsonObject().get(city);
			}
			if (level instanceof JsonObject) {
				for (String name : level.getAsJsonObject().keySet()) {
					result.add(name);
				}
			} else if (level != null) {
				result = level.getAsJsonArray();
			}
			return Gateway.Reply.json(wrap("result", result));
		}
		boolean shops = call.form.containsKey("district");
		for (JsonElement e : data().getAsJsonArray("partners")) {
			JsonObject store = e.getAsJsonObject();
			if (!goods.isEmpty() && !store.getAsJsonArray("goods").contains(new JsonPrimitive(goods))
					|| !matches(store, "province", province) || !matches(store, "city", city)) {
				continue;
			}
			if (shops && matches(store, "district", call.get("district"))) {
				result.add(summary(store));
			} else if (!shops) {
				JsonElement name = store.get(province.isEmpty() ? "province" : city.isEmpty() ? "city" : "district");
				if (!result.contains(name)) {
					result.add(name);
				}
			}
		}
		return Gateway.Reply.json(wrap(shops ? "partners" : "result", result));
	}

	private static boolean matches(JsonObject store, String field, String value) {
		return value.isEmpty() || store.get(field).getAsString().equals(value);
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject reply = new JsonObject();
		reply.add(key, value);
		return reply;
	}

	/** A store in a list: id, name, full address and picture. */
	private static JsonObject summary(JsonObject store) {
		JsonObject item = new JsonObject();
		item.add("id", store.get("id"));
		item.add("name", store.get("name"));
		item.addProperty("address", store.get("province").getAsString() + store.get("city").getAsString()
				+ store.get("district").getAsString() + store.get("town").getAsString() + store.get("address").getAsString());
		item.addProperty("imageUrl", imageUrl(store));
		return item;
	}

	private static String imageUrl(JsonObject store) {
		return store.has("picture") ? Gateway.SERVICE + "partner/pic/" + store.get("id").getAsString() : "";
	}

	/** A store in full, its goods by name and its average rate. */
	private JsonObject view(JsonObject store) {
		JsonObject view = store.deepCopy();
		view.remove("owner");
		view.remove("goods");
		view.remove("picture");
		JsonArray goods = new JsonArray();
		for (JsonElement id : store.getAsJsonArray("goods")) {
			goods.add(Gateway.find(data().getAsJsonArray("goods"), "id", id.getAsString()));
		}
		view.add("goodsList", goods);
		view.addProperty("averageRate", averageRate(store));
		view.addProperty("imageUrl", imageUrl(store));
		return view;
	}

	private static String averageRate(JsonObject store) {
		JsonArray comments = store.getAsJsonArray("comments");
		float sum = 0;
		for (JsonElement c : comments) {
			sum += c.getAsJsonObject().get("rate").getAsFloat();
		}
		return String.format(Locale.ROOT, "%.1f", comments.size() == 0 ? 0 : sum / comments.size());
	}

	private Gateway.Reply comment(Gateway.Call call) {
		JsonObject member = call.member();
		JsonObject store = store(call.get("partner_id"));
		float rate;
		try {
			rate = Float.parseFloat(call.get("rate"));
		} catch (NumberFormatException e) {
			rate = -1;
		}
		if (call.get("message").trim().isEmpty() || rate < 0 || rate > 5) {
			return new Gateway.Reply(400, "ERROR");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("rate", call.get("rate"));
		comment.addProperty("message", call.get("message"));
		comment.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		comment.add("member", member.get("loginAccount"));
		store.getAsJsonArray("comments").add(comment);
		return new Gateway.Reply(200, "OK");
	}

	private JsonArray mine(JsonObject member) {
		JsonArray mine = new JsonArray();
		for (JsonElement e : data().getAsJsonArray("partners")) {
			if (e.getAsJsonObject().get("owner").equals(member.get("loginAccount"))) {
				mine.add(summary(e.getAsJsonObject()));
			}
		}
		return mine;
	}

	/** The goods a store may offer, and whether the member already has an active store and its rate. */
	private Gateway.Reply apply(Gateway.Call call) {
		JsonArray mine = mine(call.member());
		JsonObject reply = new JsonObject();
		reply.addProperty("active", mine.size() > 0 ? "Y" : "N");
		reply.addProperty("averageRate", mine.size() > 0 ? averageRate(store(mine.get(0).getAsJsonObject().get("id").getAsString())) : "0.0");
		reply.add("goodsList", data().get("goods"));
		return Gateway.Reply.json(reply);
	}

	/** Creates (no id) or updates the member's store from the "info" part; a "pic" part becomes its picture. */
	private Gateway.Reply save(Gateway.Call call) {
		JsonObject member = call.member();
		Map<String, byte[]> parts = parts(call);
		if (!parts.containsKey("info")) {
			return new Gateway.Reply(400, "400");
		}
		JsonObject info = JsonParser.parseString(new String(parts.get("info"), StandardCharsets.UTF_8)).getAsJsonObject();
		String id = info.has("id") ? info.get("id").getAsString() : "";
		JsonObject divisions = data().getAsJsonObject("divisions");
		String province = text(info, "province"), city = text(info, "city"), district = text(info, "district");
		if (text(info, "name").isEmpty() || !divisions.has(province) || !divisions.getAsJsonObject(province).has(city)
				|| !divisions.getAsJsonObject(province).getAsJsonArray(city).contains(new JsonPrimitive(district))) {
			return new Gateway.Reply(400, "400");
		}
		JsonObject store;
		if (id.isEmpty()) {
			JsonArray partners = data().getAsJsonArray("partners");
			id = String.format("P%02d", partners.size() + 1);
			store = new JsonObject();
			store.addProperty("id", id);
			store.add("owner", member.get("loginAccount"));
			store.add("comments", new JsonArray());
			partners.add(store);
		} else {
			store = store(id);
			if (!store.get("owner").equals(member.get("loginAccount"))) {
				return new Gateway.Reply(400, "400");
			}
		}
		for (String field : new String[] {"name", "contact", "phone", "province", "city", "district", "town", "address"}) {
			store.addProperty(field, text(info, field));
		}
		JsonArray goods = new JsonArray();
		for (JsonElement g : info.has("goodsList") ? info.getAsJsonArray("goodsList") : new JsonArray()) {
			JsonObject known = Gateway.find(data().getAsJsonArray("goods"), "name", text(g.getAsJsonObject(), "name"));
			if (known != null) {
				goods.add(known.get("id"));
			}
		}
		store.add("goods", goods);
		if (parts.containsKey("pic")) {
			store.addProperty("picture", Base64.getEncoder().encodeToString(parts.get("pic")));
		}
		return new Gateway.Reply(200, id);
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	/** The parts of a multipart/form-data body, by name. */
	private static Map<String, byte[]> parts(Gateway.Call call) {
		Map<String, byte[]> parts = new HashMap<>();
		String type = call.contentType == null ? "" : call.contentType;
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 keeps every byte as one char, so binary parts come back unchanged
		for (String part : new String(call.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head > 0 && name > 0 && name < head) {
				parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	/** Campaigns, each marked visited when the signed-in member has read it. */
	private Gateway.Reply campaigns(Gateway.Call call) {
		JsonElement reader = reader(call);
		JsonArray list = new JsonArray();
		for (JsonElement e : gateway.data("campaigns").getAsJsonArray("campaigns")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			for (String field : new String[] {"id", "type", "startDate", "endDate"}) {
				item.add(field, c.get(field));
			}
			item.add("subject", c.get("title"));
			item.addProperty("visited", reader != null && c.getAsJsonArray("readBy").contains(reader));
			list.add(item);
		}
		return Gateway.Reply.json(list);
	}

	/** One campaign; the signed-in member has read it from now on. */
	private Gateway.Reply campaign(Gateway.Call call) {
		JsonObject c = Gateway.find(gateway.data("campaigns").getAsJsonArray("campaigns"), "id", call.tail);
		if (c == null) {
			return new Gateway.Reply(404, "not found");
		}
		JsonElement reader = reader(call);
		if (reader != null && !c.getAsJsonArray("readBy").contains(reader)) {
			c.getAsJsonArray("readBy").add(reader);
		}
		JsonObject view = new JsonObject();
		for (String field : new String[] {"startDate", "endDate", "description"}) {
			view.add(field, c.get(field));
		}
		view.add("subject", c.get("title"));
		return Gateway.Reply.json(view);
	}

	/** The login of a signed-in caller; visitors may read campaigns too. */
	private JsonElement reader(Gateway.Call call) {
		JsonObject account = call.ticket == null ? null : gateway.tickets.get(call.ticket);
		return account == null ? null : account.get("loginAccount");
	}

	/** The member's notifications, newest first as kept; they count as read from now on. */
	private Gateway.Reply notifys(Gateway.Call call) {
		JsonElement reader = call.member().get("loginAccount");
		JsonArray notifys = news().getAsJsonArray("notifys");
		Gateway.Reply reply = Gateway.Reply.json(linked(notifys));
		for (JsonElement e : notifys) {
			JsonArray readBy = e.getAsJsonObject().getAsJsonArray("readBy");
			if (!readBy.contains(reader)) {
				readBy.add(reader);
			}
		}
		return reply;
	}

	/** Copies of the entries with their links made absolute on this gateway. */
	private JsonArray linked(JsonArray entries) {
		JsonArray copy = new JsonArray();
		for (JsonElement e : entries) {
			JsonObject entry = e.getAsJsonObject().deepCopy();
			entry.remove("readBy");
			String link = text(entry, "link");
			entry.addProperty("link", link.startsWith("/") ? gateway.root() + link : link);
			copy.add(entry);
		}
		return copy;
	}
}
