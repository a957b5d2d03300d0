package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Order endpoints of the gateway stand-in: a customer's contracts and sales persons, the area tree
 * of delivery places and the plants serving them (plant/query2), the products of a place and plant,
 * each member's favourite place-and-plant pairs and saved plates, and order/create, which checks an
 * order line and keeps it in order.json's "orders" (the Order JSON the app sent plus id, createtime
 * "yyyy-MM-dd'T'HH:mm:ss.SSSZ" and status OPEN) for AccountApi's open-order list.
 * Seed data: data/order.json (customers and accounts are home.json's).
 */
class OrderApi {

	private final Gateway gateway;

	OrderApi(Gateway gateway) {
		this.gateway = gateway;
		String s = Gateway.SERVICE;
		gateway.on("GET", s + "contract/customer/", call -> Gateway.Reply.json(contracts(call, call.tail)));
		gateway.on("GET", s + "sales/customer/", this::sales);
		gateway.on("POST", s + "plant/query2", this::query);
		gateway.on("POST", s + "plant/preference/add", call -> favourite(call, true));
		gateway.on("POST", s + "plant/preference/remove", call -> favourite(call, false));
		gateway.on("POST", s + "product/list", this::products);
		gateway.on("GET", s + "vehicle/preference/list", call -> Gateway.Reply.json(plates(call)));
		gateway.on("POST", s + "vehicle/preference/add", call -> plate(call, true));
		gateway.on("POST", s + "vehicle/preference/remove", call -> plate(call, false));
		gateway.on("POST", s + "order/create", this::create);
	}

	private JsonObject order() {
		return gateway.data("order");
	}

	private static Gateway.Reply refuse(int status, String text) {
		return new Gateway.Reply(status, text);
	}

	/** The id if it is one of the signed-in member's customers, else 404. */
	private static String customerOf(Gateway.Call call, String id) {
		if (!call.member().getAsJsonArray("customers").contains(new JsonPrimitive(id))) {
			throw refuse(404, "查無此客戶");
		}
		return id;
	}

	private static List<JsonObject> where(JsonArray array, String field, String value) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : array) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && (v.isJsonArray() ? v.getAsJsonArray().toString().contains("\"" + value + "\"")
					: v.getAsString().equals(value))) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static JsonArray array(List<JsonObject> list, String... drop) {
		JsonArray array = new JsonArray();
		for (JsonObject o : list) {
			JsonObject copy = o.deepCopy();
			for (String field : drop) {
				copy.remove(field);
			}
			array.add(copy);
		}
		return array;
	}

	/** The customer's contracts as {id, name}. */
	private JsonArray contracts(Gateway.Call call, String customer) {
		return array(where(order().getAsJsonArray("contracts"), "customer", customerOf(call, customer)),
				"customer", "places", "lines");
	}

	private Gateway.Reply sales(Gateway.Call call) {
		return Gateway.Reply.json(array(where(order().getAsJsonArray("sales"), "customers", customerOf(call, call.tail)), "customers"));
	}

	/** The contract given by contract_id (it must be the customer's), or null when none is given. */
	private JsonObject contract(Gateway.Call call) {
		String customer = customerOf(call, call.get("customer_id"));
		if (call.get("contract_id").isEmpty()) {
			return null;
		}
		JsonObject contract = Gateway.find(order().getAsJsonArray("contracts"), "id", call.get("contract_id"));
		if (contract == null || !contract.get("customer").getAsString().equals(customer)) {
			throw refuse(404, "查無此合約");
		}
		return contract;
	}

	/** The delivery places open to the call: all, or a contract's. */
	private List<JsonObject> places(JsonObject contract) {
		List<JsonObject> places = new ArrayList<>();
		for (JsonElement e : order().getAsJsonArray("places")) {
			if (contract == null || contract.getAsJsonArray("places").contains(e.getAsJsonObject().get("id"))) {
				places.add(e.getAsJsonObject());
			}
		}
		return places;
	}

	private JsonObject place(String id) {
		JsonObject place = Gateway.find(order().getAsJsonArray("places"), "id", id);
		if (place == null) {
			throw refuse(400, "查無送貨地點");
		}
		return place;
	}

	/** The plant if it serves the place, else 400. */
	private JsonObject plant(JsonObject place, String id) {
		if (!place.getAsJsonArray("plants").toString().contains("\"" + id + "\"")) {
			throw refuse(400, "工廠不供應此送貨地點");
		}
		return Gateway.find(order().getAsJsonArray("plants"), "id", id);
	}

	/**
	 * preference=y: the member's favourites {"deliveryPreferences": [{deliveryPlaces, plant}]};
	 * delivery_code: that place and its plants {"deliveryPlaces": [place], "plants": [...]}
	 * (an unknown code answers "ERR:..."); district: the places there {"deliveryPlaces": [...]};
	 * else the next level's names {"result": [...]}: provinces, a province's cities, a city's
	 * districts. A contract_id limits all to the contract's places.
	 */
	private Gateway.Reply query(Gateway.Call call) {
		JsonObject contract = contract(call);
		List<JsonObject> places = places(contract);
		JsonObject reply = new JsonObject();
		if (call.get("preference").equals("y")) {
			JsonArray list = new JsonArray();
			for (JsonObject f : where(favourites(call), "customer", call.get("customer_id"))) {
				JsonObject place = place(f.get("delivery").getAsString());
				if (places.contains(place)) {
					JsonObject pair = new JsonObject();
					pair.add("deliveryPlaces", array(List.of(place), "plants").get(0));
					pair.add("plant", plant(place, f.get("plant").getAsString()));
					list.add(pair);
				}
			}
			reply.add("deliveryPreferences", list);
		} else if (call.form.containsKey("delivery_code")) {
			List<JsonObject> found = where(array(places), "code", call.get("delivery_code"));
			if (found.isEmpty()) {
				return refuse(404, "ERR:查無送貨代碼 " + call.get("delivery_code"));
			}
			reply.add("deliveryPlaces", array(found, "plants"));
			JsonArray plants = new JsonArray();
			for (JsonElement id : found.get(0).getAsJsonArray("plants")) {
				plants.add(Gateway.find(order().getAsJsonArray("plants"), "id", id.getAsString()));
			}
			reply.add("plants", plants);
		} else {
			String[] levels = {"province", "city", "district"};
			int level = 0;
			while (level < 3 && call.form.containsKey(levels[level])) {
				places = where(array(places), levels[level], call.get(levels[level]));
				level++;
			}
			if (level == 3) {
				reply.add("deliveryPlaces", array(places, "plants"));
			} else {
				Set<String> names = new LinkedHashSet<>();
				for (JsonObject p : places) {
					names.add(p.get(levels[level]).getAsString());
				}
				JsonArray result = new JsonArray();
				names.forEach(result::add);
				reply.add("result", result);
			}
		}
		return Gateway.Reply.json(reply);
	}

	private JsonArray favourites(Gateway.Call call) {
		String login = call.member().get("loginAccount").getAsString();
		JsonObject all = order().getAsJsonObject("favourites");
		if (!all.has(login)) {
			all.add(login, new JsonArray());
		}
		return all.getAsJsonArray(login);
	}

	/** Adds or removes a favourite place-and-plant pair of the customer; answers "OK". */
	private Gateway.Reply favourite(Gateway.Call call, boolean add) {
		String customer = customerOf(call, call.get("customer_id"));
		plant(place(call.get("delivery_id")), call.get("plant_id"));
		JsonObject pair = new JsonObject();
		pair.addProperty("customer", customer);
		pair.addProperty("delivery", call.get("delivery_id"));
		pair.addProperty("plant", call.get("plant_id"));
		JsonArray list = favourites(call);
		if (add == list.contains(pair)) {
			return refuse(add ? 409 : 404, add ? "已在我的最愛" : "不在我的最愛");
		}
		if (add) {
			list.add(pair);
		} else {
			list.remove(pair);
		}
		return new Gateway.Reply(200, "OK");
	}

	/** The products the plant makes for the place (a contract: only its lines, with their posnr). */
	private Gateway.Reply products(Gateway.Call call) {
		JsonObject contract = contract(call);
		String plant = call.get("plant_id");
		plant(place(call.get("delivery_id")), plant);
		JsonArray list = new JsonArray();
		for (JsonObject product : where(order().getAsJsonArray("products"), "plants", plant)) {
			JsonObject item = array(List.of(product), "plants").get(0).getAsJsonObject();
			JsonObject line = contract == null ? null : Gateway.find(contract.getAsJsonArray("lines"), "product", product.get("id").getAsString());
			if (line != null) {
				item.add("posnr", line.get("posnr"));
			}
			if (contract == null || line != null) {
				list.add(item);
			}
		}
		return Gateway.Reply.json(list);
	}

	private JsonArray plates(Gateway.Call call) {
		String login = call.member().get("loginAccount").getAsString();
		JsonObject all = order().getAsJsonObject("plates");
		if (!all.has(login)) {
			all.add(login, new JsonArray());
		}
		return all.getAsJsonArray(login);
	}

	/** Saves (once) or removes a plate of the member; a blank or spaced plate is refused. */
	private Gateway.Reply plate(Gateway.Call call, boolean add) {
		JsonArray plates = plates(call);
		String plate = call.get("vehicle");
		if (plate.isEmpty() || plate.contains(" ")) {
			return refuse(400, "車號錯誤");
		}
		JsonElement value = new JsonPrimitive(plate);
		if (!add && !plates.remove(value)) {
			return refuse(404, "查無此車號");
		}
		if (add && !plates.contains(value)) {
			plates.add(value);
		}
		return new Gateway.Reply(200, "OK");
	}

	/**
	 * Checks one order line (the customer's, its contract, place, plant, product, sales person,
	 * method, quantity 0.1-120, plate, delivery date not past) and stores it as OPEN; a line
	 * found invalid is refused with 400 and the reason.
	 */
	private Gateway.Reply create(Gateway.Call call) {
		JsonObject line = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
		String customer = customerOf(call, line.getAsJsonObject("customer").get("id").getAsString());
		call.form.put("customer_id", customer);
		call.form.put("contract_id", line.has("contract") ? line.getAsJsonObject("contract").get("id").getAsString() : "");
		JsonObject contract = contract(call);
		JsonObject place = place(line.getAsJsonObject("delivery").get("id").getAsString());
		JsonObject plant = plant(place, line.getAsJsonObject("plant").get("id").getAsString());
		call.form.put("delivery_id", place.get("id").getAsString());
		call.form.put("plant_id", plant.get("id").getAsString());
		JsonArray products = JsonParser.parseString(new String(products(call).body, StandardCharsets.UTF_8)).getAsJsonArray();
		String flag = plant.get("incoFlag").getAsString();
		String method = line.has("method") ? line.get("method").getAsString() : "";
		double quantity = line.has("quantity") ? line.get("quantity").getAsDouble() : 0;
		String vehicle = line.has("vehicle") ? line.get("vehicle").getAsString() : "";
		String reason = !places(contract).contains(place) ? "送貨地點不在合約內"
				: Gateway.find(products, "id", line.getAsJsonObject("product").get("id").getAsString()) == null ? "此工廠不供應此產品"
				: !line.has("sales") || where(array(where(order().getAsJsonArray("sales"), "customers", customer)), "id",
						line.getAsJsonObject("sales").get("id").getAsString()).isEmpty() ? "業務員錯誤"
				: !(method.equals("EXW") && !flag.equals("2") || method.equals("FCA") && !flag.equals("1")) ? "交貨方式錯誤"
				: quantity < 0.1 || quantity > 120 ? "數量須介於0.1至120噸"
				: vehicle.isEmpty() || vehicle.matches(".*\\s.*") ? "車號錯誤"
				: !line.has("deliveryDate") || !line.get("deliveryDate").getAsString().matches("\\d{8}")
						|| LocalDate.parse(line.get("deliveryDate").getAsString(), DateTimeFormatter.BASIC_ISO_DATE).isBefore(LocalDate.now()) ? "交貨日期錯誤"
				: null;
		if (reason != null) {
			return refuse(400, reason);
		}
		int no = order().get("lastOrderNo").getAsInt() + 1;
		order().addProperty("lastOrderNo", no);
		line.addProperty("id", String.valueOf(no));
		line.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
		line.addProperty("status", "OPEN");
		order().getAsJsonArray("orders").add(line);
		return new Gateway.Reply(201, line.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}
}
