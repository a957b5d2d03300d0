package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Account endpoints of the gateway stand-in: the open orders (those OrderApi's order/create stored
 * in order.json's "orders") and their cancel, the closed orders by customer and month, the member's
 * reward summary, the customers' credits and the signed-customer application (kept in
 * account.json's "applications"). Its province list is PartnerApi's partner/query with division=Y.
 * Seed data: data/account.json.
 */
class AccountApi {

	private final Gateway gateway;

	AccountApi(Gateway gateway) {
		this.gateway = gateway;
		gateway.on("GET", Gateway.SERVICE + "order/list2/", this::orders);
		gateway.on("GET", Gateway.SERVICE + "order/cancel/", this::cancel);
		gateway.on("GET", Gateway.SERVICE + "member/reward", this::reward);
		gateway.on("GET", Gateway.SERVICE + "member/customercredit/", this::credits);
		gateway.on("POST", Gateway.SERVICE + "form/customer", this::apply);
	}

	private JsonObject account() {
		return gateway.data("account");
	}

	/** Refuses (404) a customer that is not the member's: nobody sees another member's orders. */
	private static void customerOf(JsonObject member, String id) {
		if (!member.getAsJsonArray("customers").contains(new JsonPrimitive(id))) {
			throw new Gateway.Reply(404, "查無此客戶");
		}
	}

	/**
	 * OPEN/{customer}: the stored orders of the customer, oldest first, with the names the list
	 * shows taken from their nested objects. CLOSE/{customer}?year_month=yyyyMM: the closed orders
	 * delivered in that month, by delivery date, or 404 when it has none.
	 */
	private Gateway.Reply orders(Gateway.Call call) {
		String[] kind = call.tail.split("/");
		customerOf(call.member(), kind[1]);
		List<JsonObject> list = new ArrayList<>();
		if (kind[0].equals("OPEN")) {
			for (JsonElement e : gateway.data("order").getAsJsonArray("orders")) {
				JsonObject order = e.getAsJsonObject().deepCopy();
				if (order.getAsJsonObject("customer").get("id").getAsString().equals(kind[1])) {
					order.addProperty("contractName", name(order, "contract"));
					order.addProperty("deliveryName", name(order, "delivery"));
					order.addProperty("plantName", name(order, "plant"));
					order.addProperty("salesName", name(order, "sales"));
					order.addProperty("salesareaName", name(order, "salesarea"));
					list.add(order);
				}
			}
			list.sort(Comparator.comparing(o -> o.get("createtime").getAsString()));
		} else {
			for (JsonElement e : account().getAsJsonArray("closedOrders")) {
				JsonObject order = e.getAsJsonObject();
				if (order.get("customerId").getAsString().equals(kind[1])
						&& order.get("deliveryDate").getAsString().startsWith(call.get("year_month"))) {
					list.add(order);
				}
			}
			list.sort(Comparator.comparing(o -> o.get("deliveryDate").getAsString()));
			if (list.isEmpty()) {
				return new Gateway.Reply(404, "查無資料");
			}
		}
		JsonArray reply = new JsonArray();
		list.forEach(reply::add);
		return Gateway.Reply.json(reply);
	}

	/** The name of an order's nested object, "" when it has none (an order without contract). */
	private static String name(JsonObject order, String field) {
		JsonObject value = order.getAsJsonObject(field);
		return value == null || !value.has("name") ? "" : value.get("name").getAsString();
	}

	/** Sets an open order's status to CANCEL; an unknown or already cancelled order is refused. */
	private Gateway.Reply cancel(Gateway.Call call) {
		JsonObject member = call.member();
		JsonObject order = Gateway.find(gateway.data("order").getAsJsonArray("orders"), "id", call.tail);
		if (order == null) {
			return new Gateway.Reply(404, "查無此訂單");
		}
		customerOf(member, order.getAsJsonObject("customer").get("id").getAsString());
		if (order.get("status").getAsString().equals("CANCEL")) {
			return new Gateway.Reply(409, "訂單已取消");
		}
		order.addProperty("status", "CANCEL");
		return new Gateway.Reply(200, "OK");
	}

	/**
	 * The member's bonus and gold totals from its reward events; the campaign flags say which
	 * year's gold (and the 2016 lottery bonus) the app shows.
	 */
	private Gateway.Reply reward(Gateway.Call call) {
		JsonObject events = account().getAsJsonObject("rewards").getAsJsonObject(call.member().get("loginAccount").getAsString());
		JsonObject bonus = account().getAsJsonObject("campaign").deepCopy();
		int[] sums = new int[6];
		String[] kinds = {"bonus", "gold"};
		for (int k = 0; k < 2; k++) {
			for (JsonElement e : events == null ? new JsonArray() : events.getAsJsonArray(kinds[k])) {
				int points = e.getAsJsonObject().get("points").getAsInt();
				String year = e.getAsJsonObject().get("eventTime").getAsString().substring(0, 4);
				sums[k] += points;
				sums[2 + 2 * k] += year.equals("2016") ? points : 0;
				sums[3 + 2 * k] += year.equals("2017") ? points : 0;
			}
		}
		bonus.addProperty("bonus", sums[0]);
		bonus.addProperty("gold", sums[1]);
		bonus.addProperty("lottery2016", sums[2]);
		bonus.addProperty("gold2016", String.valueOf(sums[4]));
		bonus.addProperty("gold2017", String.valueOf(sums[5]));
		return Gateway.Reply.json(bonus);
	}

	/** The customer's credit lines (an empty list when it has none). */
	private Gateway.Reply credits(Gateway.Call call) {
		customerOf(call.member(), call.tail);
		JsonArray credits = account().getAsJsonObject("credits").getAsJsonArray(call.tail);
		return Gateway.Reply.json(credits == null ? new JsonArray() : credits);
	}

	/** Keeps the member's application to become a signed customer. */
	private Gateway.Reply apply(Gateway.Call call) {
		JsonObject application = new JsonObject();
		application.add("loginAccount", call.member().get("loginAccount"));
		if (call.get("name").isEmpty() || call.get("email").isEmpty() || call.get("phone").isEmpty()) {
			return new Gateway.Reply(400, "資料不完整");
		}
		for (String field : new String[] {"name", "email", "phone", "province"}) {
			application.addProperty(field, call.get(field));
		}
		account().getAsJsonArray("applications").add(application);
		return new Gateway.Reply(200, "OK");
	}
}
