package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Sign-in endpoints of the gateway stand-in: the ticket login, the member, forgotten and changed
 * passwords, registration (the gateway assigns the password and mails it: the mail is kept in
 * home.json's "mails"), the product lot check, the plain pages under /tccstore/html/ and the
 * logout page.
 */
class SignInApi {

	private static final SecureRandom RANDOM = new SecureRandom();
	private final Gateway gateway;

	SignInApi(Gateway gateway) {
		this.gateway = gateway;
		gateway.on("POST", "/storegateway/login", this::login);
		gateway.on("GET", Gateway.SERVICE + "member", call -> Gateway.Reply.json(member(call.member())));
		gateway.on("POST", Gateway.SERVICE + "ecsso/forgotPassword", this::forgot);
		gateway.on("POST", Gateway.SERVICE + "ecsso/resetPassword", this::reset);
		gateway.on("POST", Gateway.SERVICE + "form/member", this::register);
		gateway.on("POST", Gateway.SERVICE + "product/batchcheck", this::batchCheck);
		gateway.on("GET", "/tccstore/html/", this::page);
		gateway.on("GET", "/ecsso/logout", call -> html("登出", "您已登出。"));
	}

	private JsonObject home() {
		return gateway.data("home");
	}

	private JsonObject account(String login) {
		return Gateway.find(home().getAsJsonArray("accounts"), "loginAccount", login);
	}

	/** The ticket as bare text for a known account and its password. */
	private Gateway.Reply login(Gateway.Call call) {
		JsonObject account = account(call.get("username"));
		if (account == null || !account.get("password").getAsString().equals(call.get("password"))) {
			return new Gateway.Reply(401, "帳號或密碼錯誤");
		}
		String ticket = "TGT-" + (gateway.tickets.size() + 1) + "-" + Long.toHexString(RANDOM.nextLong());
		gateway.tickets.put(ticket, account);
		return new Gateway.Reply(200, ticket);
	}

	/** The CustomerBase of an account, its customers taken from home.json's customers. */
	private JsonObject member(JsonObject account) {
		JsonObject base = new JsonObject();
		for (String field : new String[] {"loginAccount", "name", "email", "active"}) {
			base.add(field, account.get(field));
		}
		JsonArray customers = new JsonArray();
		for (JsonElement id : account.getAsJsonArray("customers")) {
			customers.add(Gateway.find(home().getAsJsonArray("customers"), "id", id.getAsString()));
		}
		base.add("customers", customers);
		return base;
	}

	/** Gives the account a new password and mails it to the account's address. */
	private Gateway.Reply forgot(Gateway.Call call) {
		JsonObject account = account(call.get("account"));
		if (account == null) {
			return new Gateway.Reply(400, "查無此帳號");
		}
		mailPassword(account);
		return new Gateway.Reply(200, "OK");
	}

	private Gateway.Reply reset(Gateway.Call call) {
		JsonObject account = call.member();
		if (!account.get("password").getAsString().equals(call.get("old_password")) || call.get("new_password").isEmpty()) {
			return new Gateway.Reply(400, "400");
		}
		account.addProperty("password", call.get("new_password"));
		return new Gateway.Reply(200, "OK");
	}

	/** A new account signs in with its e-mail address and the password mailed to it. */
	private Gateway.Reply register(Gateway.Call call) {
		String email = call.get("email");
		if (call.get("name").isEmpty() || email.isEmpty() || call.get("phone").isEmpty()) {
			return new Gateway.Reply(400, "資料不完整");
		}
		JsonArray accounts = home().getAsJsonArray("accounts");
		if (Gateway.find(accounts, "email", email) != null || account(email) != null) {
			return new Gateway.Reply(400, "此電子郵件已被註冊");
		}
		JsonObject account = new JsonObject();
		account.addProperty("loginAccount", email);
		account.addProperty("name", call.get("name"));
		account.addProperty("email", email);
		account.addProperty("phone", call.get("phone"));
		account.addProperty("active", "Y");
		account.add("customers", new JsonArray());
		accounts.add(account);
		mailPassword(account);
		return new Gateway.Reply(200, "OK");
	}

	private void mailPassword(JsonObject account) {
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
		}
		account.addProperty("password", password.toString());
		if (!home().has("mails")) {
			home().add("mails", new JsonArray());
		}
		JsonObject mail = new JsonObject();
		mail.add("to", account.get("email"));
		mail.add("account", account.get("loginAccount"));
		mail.addProperty("password", password.toString());
		home().getAsJsonArray("mails").add(mail);
	}

	/** "true" when the lot was shipped to the area code, else "false". */
	private Gateway.Reply batchCheck(Gateway.Call call) {
		call.member();
		for (JsonElement e : home().getAsJsonArray("lots")) {
			JsonObject lot = e.getAsJsonObject();
			if (lot.get("lotno").getAsString().equals(call.get("lotno"))
					&& lot.getAsJsonArray("areacodes").contains(new JsonPrimitive(call.get("areacode")))) {
				return new Gateway.Reply(200, "true");
			}
		}
		return new Gateway.Reply(200, "false");
	}

	private Gateway.Reply page(Gateway.Call call) {
		JsonObject page = home().getAsJsonObject("pages").getAsJsonObject(call.tail);
		if (page == null) {
			return new Gateway.Reply(404, "not found");
		}
		return html(page.get("title").getAsString(), page.get("text").getAsString());
	}

	private static Gateway.Reply html(String title, String text) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + text + "</p></body></html>";
		return new Gateway.Reply(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
	}
}
