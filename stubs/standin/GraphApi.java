// Stand-in for the Mobo "graph" API (url_graph_mobo): the init, user and service calls that ApiClient sends as
// <base>/?control=..&func=..&<params>, answered in the {code, message, data} envelope with the codes the SDK's
// screens handle. The work is done on the accounts of MoboAccounts. An unknown access token answers "-1", an
// expired one "104".
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.MoboAccounts.Account;
import standin.MoboAccounts.Service;
import vn.lanbevan.sdk.lib.SecurityUtils;
import vn.lanbevan.sdk.lib.crypto.StreamCipher;
import vn.lanbevan.sdk.lib.crypto.Totp;

public final class GraphApi implements HttpHandler {
	/** The SDK secret the server shares with the game build (its string secretkey_id). */
	static final String SECRETKEY_ID = "GxxHAIxUJfpZHEB/tchPBA==";
	/** The dial codes the SMS gateway reaches; other numbers activate by sending an SMS themselves. */
	static final String SMS_COUNTRIES = "84";
	static final String SELF_ACTIVE_TARGET = "8085";

	private static volatile String minVersion = "";
	private static volatile String latestVersion = "";
	private static volatile String updateLink = "market://details?id=fifth.element.vn.game.mobo";
	private static final List<String> tracked = new ArrayList<String>();

	/** The actions the SDK tracked (init/tracking), in order. */
	public static synchronized List<String> tracked() {
		return new ArrayList<String>(tracked);
	}

	/** The versions of the game the server asks for: below min the update is forced, below latest offered. */
	public static void setVersions(String min, String latest) {
		minVersion = min == null ? "" : min;
		latestVersion = latest == null ? "" : latest;
	}

	static final class Answer {
		final String code;
		final String message;
		final Object data;

		Answer(String code, String message, Object data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	static Answer ok(String code, Object data) {
		return new Answer(code, "", data);
	}

	static Answer error(String code, String message) {
		return new Answer(code, message, null);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = MoboServer.params(ex);
		String call = p.get("control") + "/" + p.get("func");
		if ("user/activate_account".equals(call)) {
			MoboServer.replyJson(ex, MoboServer.GSON.toJson(activateChat(p)));
			return;
		}
		Answer a;
		try {
			a = answer(call, p);
		} catch (RuntimeException e) {
			a = error("0", "Server error: " + e);
		}
		MoboServer.log(call + " -> " + a.code + (a.message.isEmpty() ? "" : " " + a.message));
		MoboServer.replyJson(ex, MoboServer.envelope(a.code, a.message, a.data));
	}

	private Answer answer(String call, Map<String, String> p) {
		String device = p.containsKey("device_id") ? p.get("device_id") : "";
		String cc = p.containsKey("country_code") ? p.get("country_code") : "";
		String phone = p.get("phone");
		String at = p.get("access_token");
		if ("init/request_startup".equals(call)) {
			return ok("103", map("timestamps", System.currentTimeMillis() / 1000));
		} else if ("init/send_information".equals(call)) {
			return information(p);
		} else if ("init/tracking".equals(call)) {
			synchronized (GraphApi.class) {
				tracked.add(p.get("action"));
			}
			return ok("1", null);
		} else if ("user/authorize_device".equals(call)) {
			List<Object> list = new ArrayList<Object>();
			for (Account acc : MoboAccounts.onDevice(device)) {
				list.add(map("mobo_id", acc.moboId, "access_token", token(acc, device), "fullname", acc.fullname,
						"phone", acc.phone, "is_active", acc.active));
			}
			return list.isEmpty() ? error("500011", "No account has logged in on this device") : ok("500010", list);
		} else if ("user/validate_token".equals(call)) {
			// the SDK's logout: the session of the token ends
			boolean live = MoboAccounts.accountOf(at) != null;
			MoboAccounts.revoke(at);
			return live ? ok("1", null) : error("0", "Invalid token");
		} else if ("user/logout_device".equals(call)) {
			Account acc = MoboAccounts.accountOf(at);
			if (acc != null) {
				MoboAccounts.forgetOn(device, acc);
			}
			MoboAccounts.revoke(at);
			return ok("1", null);
		} else if ("user/fetch_server_list".equals(call)) {
			List<Object> servers = new ArrayList<Object>();
			servers.add(map("server_id", "1", "server_name", "Server 1", "status", "online"));
			servers.add(map("server_id", "2", "server_name", "Server 2", "status", "online"));
			return ok("1", servers);
		} else if ("user/get_country_list".equals(call)) {
			List<Object> list = new ArrayList<Object>();
			String[][] countries = { { "VN", "84", "Viet Nam" }, { "US", "1", "United States" },
					{ "TH", "66", "Thailand" }, { "SG", "65", "Singapore" } };
			for (String[] c : countries) {
				list.add(map("country", c[0], "phone", c[1], "icon",
						MoboServer.BASE + "/media/flags/" + c[0].toLowerCase() + ".png", "name", c[2]));
			}
			return ok("700010", list);
		} else if ("user/request_phone_list".equals(call)) {
			List<Object> list = new ArrayList<Object>();
			for (Account acc : MoboAccounts.onDevice(device)) {
				if (!acc.phone.isEmpty()) {
					list.add(map("mobo_id", acc.moboId, "temporary", !acc.active, "is_active", acc.active,
							"phone", acc.phone));
				}
			}
			return ok("700010", list);
		} else if ("user/register_phone".equals(call)) {
			if (!MoboAccounts.validPhone(phone)) {
				return error("500021", "The phone number is not valid");
			}
			Account acc = MoboAccounts.byPhone(phone, cc);
			if (acc != null && !acc.password.isEmpty()) {
				return ok("100", map("mobo_id", acc.moboId, "fullname", acc.fullname));
			}
			if (acc == null) {
				acc = MoboAccounts.create();
				acc.phone = "+" + MoboAccounts.phoneKey(phone, cc);
			}
			return ok("500020", map("mobo_id", acc.moboId, "access_token", token(acc, device)));
		} else if ("user/register_guest".equals(call)) {
			if (device.isEmpty()) {
				return error("500021", "Unknown device");
			}
			Account acc = MoboAccounts.guestOf(device);
			if (acc != null && !acc.phone.isEmpty() && !acc.password.isEmpty()) {
				return new Answer("500024", "This device's account now has the phone " + acc.phone
						+ ": log in with its password", map("mobo_id", acc.moboId, "fullname", acc.fullname, "phone",
								acc.phone));
			}
			if (acc == null) {
				acc = MoboAccounts.create();
				acc.deviceId = device;
			}
			return ok("500020", map("mobo_id", acc.moboId, "access_token", token(acc, device)));
		} else if ("user/authorize".equals(call)) {
			Account acc = MoboAccounts.byPhone(phone, cc);
			Answer bad = checkPassword(acc, p.get("password"));
			if (bad != null) {
				return bad;
			}
			return ok("500010", map("mobo_id", acc.moboId, "access_token", token(acc, device), "fullname",
					acc.fullname));
		} else if ("user/map_account".equals(call)) {
			Account guest = MoboAccounts.accountOf(at);
			if (guest == null) {
				return tokenError(at);
			}
			Account acc = MoboAccounts.byPhone(phone, cc);
			Answer bad = checkPassword(acc, p.get("password"));
			if (bad != null) {
				return bad;
			}
			MoboAccounts.merge(guest, acc);
			return ok("500010", map("mobo_id", acc.moboId, "access_token", token(acc, device), "fullname",
					acc.fullname));
		} else if ("user/map_facebook_account".equals(call)) {
			String[] fb = facebookUser(p.get("facebook_token"));
			if (fb == null) {
				return error("500018", "Facebook login failed, please try again");
			}
			Account acc = MoboAccounts.byPhone(phone, cc);
			Answer bad = checkPassword(acc, p.get("password"));
			if (bad != null) {
				return bad;
			}
			Account other = MoboAccounts.byFacebook(fb[0]);
			if (!acc.facebookId.isEmpty() && !acc.facebookId.equals(fb[0]) || other != null && other != acc) {
				return error("500017", "This account is already linked with another Facebook account");
			}
			acc.facebookId = fb[0];
			acc.facebookName = fb[1];
			return ok("500120", null);
		} else if ("user/login_with_facebook".equals(call)) {
			String[] fb = facebookUser(p.get("facebook_token"));
			if (fb == null) {
				return error("500018", "Facebook login failed, please try again");
			}
			Account acc = MoboAccounts.byFacebook(fb[0]);
			if (acc == null) {
				return error("500014", "Enter your phone number to finish the registration");
			}
			return ok("500013", map("mobo_id", acc.moboId, "access_token", token(acc, device), "fullname",
					acc.fullname, "phone", acc.phone, "is_active", acc.active, "level", String.valueOf(acc.level()),
					"remind", acc.level() < 2));
		} else if ("user/register_facebook".equals(call)) {
			String[] fb = facebookUser(p.get("facebook_token"));
			if (fb == null) {
				return error("500018", "Facebook login failed, please try again");
			}
			if (!MoboAccounts.validPhone(phone)) {
				return error("500021", "The phone number is not valid");
			}
			Account acc = MoboAccounts.byPhone(phone, cc);
			if (acc != null && !acc.facebookId.isEmpty() && !acc.facebookId.equals(fb[0])) {
				return ok("500017", map("fullname", acc.fullname));
			}
			if (acc != null && !acc.facebookId.equals(fb[0])) {
				return ok("500016", map("fullname", acc.fullname));
			}
			if (acc == null) {
				if (MoboAccounts.byFacebook(fb[0]) != null) {
					return error("500022", "This Facebook account is already registered");
				}
				acc = MoboAccounts.create();
				acc.phone = "+" + MoboAccounts.phoneKey(phone, cc);
				acc.facebookId = fb[0];
				acc.facebookName = fb[1];
				acc.fullname = fb[1];
			}
			return ok("500019", map("mobo_id", acc.moboId, "access_token", token(acc, device), "fullname",
					acc.fullname));
		} else if ("user/check_phone".equals(call)) {
			if (!MoboAccounts.validPhone(phone)) {
				return error("500021", "The phone number is not valid");
			}
			// an unconfirmed phone is free; an account that has played cannot take another one's progress
			Account acc = MoboAccounts.byPhone(phone, cc);
			if (acc == null || !acc.active) {
				return ok("500061", null);
			}
			return ok(acc.gameInfo.isEmpty() ? "500062" : "500060", map("mobo_id", acc.moboId, "fullname",
					acc.fullname));
		} else if ("user/request_active_phone".equals(call)) {
			Account acc = MoboAccounts.byPhone(phone, cc);
			if (acc != null && acc.active) {
				return ok("500060", map("mobo_id", acc.moboId, "fullname", acc.fullname));
			}
			return sendPin("active", phone == null ? "" : phone, cc);
		} else if ("user/forget_password".equals(call)) {
			Account acc = MoboAccounts.byPhone(phone, cc);
			if (acc == null) {
				return error("500011", "This phone number has no account");
			}
			return sendPin("reset", acc.phone, "");
		}

		// the calls of a logged-in account
		Account acc = MoboAccounts.accountOf(at);
		if ("user/create_new_password".equals(call)) {
			Account owner = MoboAccounts.byPhone(phone, cc);
			if (owner == null || !MoboAccounts.checkPin("reset", owner.phone, p.get("pin"))) {
				return error("500131", "The PIN code is wrong or has expired");
			}
			String pw = p.get("new_password");
			if (pw == null || pw.length() < 6 || pw.length() > 25) {
				return error("500132", "The password must have 6 to 25 characters");
			}
			owner.password = pw;
			owner.active = true;
			return new Answer("500130", "Your password has been changed", map("mobo_id", owner.moboId,
					"fullname", owner.fullname, "access_token", token(owner, device)));
		} else if ("user/register_game".equals(call) && (at == null || at.isEmpty())) {
			// the push token of a device nobody has logged in on yet
			MoboAccounts.setPushToken(device, p.get("device_token"));
			return ok("1", null);
		} else if (acc == null) {
			return tokenError(at);
		} else if ("user/register_game".equals(call)) {
			acc.gameInfo = p.get("info");
			acc.pushToken = p.get("device_token");
			MoboAccounts.setPushToken(device, p.get("device_token"));
			return ok("1", null);
		} else if ("user/update_channel".equals(call)) {
			acc.channel = p.get("channel");
			return ok("1", null);
		} else if ("user/get_user_info".equals(call)) {
			return ok("500102", map("mobo_id", acc.moboId, "facebook_id", acc.facebookId, "facebook_name",
					acc.facebookName, "device_id", device, "fullname", acc.fullname, "avatar", acc.avatar, "birthday",
					acc.birthday, "gender", acc.gender, "email", acc.email));
		} else if ("user/get_account_level".equals(call)) {
			return ok("1", map("level", String.valueOf(acc.level())));
		} else if ("user/send_active_code".equals(call)) {
			if (!MoboAccounts.validPhone(phone)) {
				return error("500021", "The phone number is not valid");
			}
			Account owner = MoboAccounts.byPhone(phone, cc);
			if (owner != null && owner != acc && owner.active) {
				return error("500060", "This phone number belongs to another account");
			}
			if (owner != null && owner != acc) {
				owner.phone = "";
			}
			acc.phone = "+" + MoboAccounts.phoneKey(phone, cc);
			acc.active = false;
			return sendPin("active", acc.phone, "");
		} else if ("user/active_account".equals(call)) {
			if (!acc.moboId.equals(p.get("mobo_id"))) {
				return error("500071", "This is not your account");
			}
			if (acc.phone.isEmpty() || !MoboAccounts.checkPin("active", acc.phone, p.get("pin"))) {
				return error("500071", "The PIN code is wrong or has expired");
			}
			String pw = p.get("password");
			if (pw == null || pw.length() < 6 || pw.length() > 25) {
				return error("500072", "The password must have 6 to 25 characters");
			}
			acc.password = pw;
			acc.active = true;
			return new Answer("500070", "Your account is active", null);
		} else if ("user/change_password".equals(call)) {
			if (!acc.moboId.equals(p.get("mobo_id")) || !acc.password.equals(p.get("old_password"))) {
				return error("500131", "The old password is wrong");
			}
			String pw = p.get("new_password");
			if (pw == null || pw.length() < 6 || pw.length() > 25) {
				return error("500132", "The password must have 6 to 25 characters");
			}
			acc.password = pw;
			return new Answer("500130", "Your password has been changed", null);
		} else if ("user/link_facebook".equals(call)) {
			String[] fb = facebookUser(p.get("facebook_token"));
			if (fb == null) {
				return error("500018", "Facebook login failed, please try again");
			}
			Account other = MoboAccounts.byFacebook(fb[0]);
			if (other != null && other != acc) {
				return error("500017", "This Facebook account is linked with another account");
			}
			acc.facebookId = fb[0];
			acc.facebookName = fb[1];
			return new Answer("500120", "Your account is linked with Facebook", null);
		} else if ("user/update_user_info".equals(call)) {
			String gender = p.containsKey("gender") ? p.get("gender") : "";
			if (!gender.matches("male|female|other|")) {
				return error("500103", "Unknown gender");
			}
			String fullname = p.containsKey("fullname") ? p.get("fullname").trim() : "";
			if (fullname.isEmpty() || fullname.length() > 50) {
				return error("500103", "Enter your name (up to 50 characters)");
			}
			String email = p.containsKey("email") ? p.get("email").trim() : "";
			if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return error("500103", "The email address is not valid");
			}
			acc.fullname = fullname;
			acc.gender = gender;
			acc.birthday = p.containsKey("birthday") ? p.get("birthday") : "";
			acc.email = email;
			if (p.containsKey("avatar") && !p.get("avatar").isEmpty()) {
				acc.avatar = p.get("avatar");
			}
			return new Answer("500101", "Your information has been saved", null);
		} else if ("user/send_appsflyer_id".equals(call)) {
			acc.appsflyerId = p.get("appsflyer_id");
			return ok("500220", null);
		} else if ("service/list_service".equals(call)) {
			String current = MoboAccounts.serviceOf(at);
			List<Object> list = new ArrayList<Object>();
			for (Service s : acc.services) {
				list.add(map("mobo_id", acc.moboId, "token_login", s.tokenLogin, "mobo_service_id", s.serviceId,
						"fullname", s.fullname.isEmpty() ? acc.fullname : s.fullname, "is_current",
						s.serviceId.equals(current)));
			}
			return ok("500200", list);
		} else if ("service/authorize_service".equals(call)) {
			for (Service s : acc.services) {
				if (s.serviceId.equals(p.get("mobo_service_id")) && s.tokenLogin.equals(p.get("token_login"))
						&& acc.moboId.equals(p.get("mobo_id"))) {
					return ok("500010", map("access_token", token(acc, s.serviceId, device)));
				}
			}
			return error("500201", "This character does not belong to your account");
		} else if ("service/add_service".equals(call)) {
			String name = p.containsKey("fullname") ? p.get("fullname").trim() : "";
			if (name.isEmpty()) {
				return error("500211", "Enter a name for the character");
			}
			for (Service s : acc.services) {
				if (s.fullname.equalsIgnoreCase(name)) {
					return error("500212", "You already have a character with this name");
				}
			}
			acc.services.add(new Service(acc.moboId + String.format("%02d", acc.services.size()), name,
					MoboAccounts.newSecret()));
			return new Answer("500210", "The character has been created", null);
		}
		return error("0", "Unknown request " + call);
	}

	// ---- helpers ----

	static Answer tokenError(String at) {
		if (at != null && MoboAccounts.serviceOf(at) != null) {
			return error("104", "Your session has expired, please log in again");
		}
		return error("-1", "Please log in again");
	}

	static Answer checkPassword(Account acc, String password) {
		if (acc == null) {
			return error("500011", "This phone number has no account");
		}
		if (acc.password.isEmpty() || !acc.password.equals(password)) {
			return error("500012", "The password is wrong");
		}
		return null;
	}

	static Answer sendPin(String purpose, String phone, String cc) {
		if (!MoboAccounts.validPhone(phone)) {
			return error("500021", "The phone number is not valid");
		}
		String key = MoboAccounts.phoneKey(phone, cc);
		String code = MoboAccounts.sendPin(purpose, "+" + key);
		if (code == null) {
			return new Answer("500031", "The code sent earlier is still valid", null);
		}
		if (!key.startsWith(SMS_COUNTRIES)) {
			// no SMS reaches this number: the user sends the code himself
			return new Answer("500032", "We cannot send an SMS to this number", map("message",
					"Send an SMS with MOBO " + code + " to " + SELF_ACTIVE_TARGET + ", then enter the code "
							+ code,
					"self_active_target", SELF_ACTIVE_TARGET, "self_active_content", "MOBO " + code, "label",
					"Send MOBO " + code + " to " + SELF_ACTIVE_TARGET, "hint", "PIN code"));
		}
		return new Answer("500030", "The code has been sent to your phone", null);
	}

	/** A token of the account, which is then authorized on the device. */
	static String token(Account acc, String device) {
		return token(acc, acc.services.get(0).serviceId, device);
	}

	static String token(Account acc, String serviceId, String device) {
		boolean first = MoboAccounts.onDevice(device).indexOf(acc) < 0 && acc.services.size() > 1;
		MoboAccounts.authorizeOn(device, acc);
		return MoboAccounts.issue(acc, serviceId, first);
	}

	/** The Facebook user of a token of the Facebook stand-in: {id, name}, or null. */
	static String[] facebookUser(String fbToken) {
		if (fbToken == null || !fbToken.startsWith("LOCAL")) {
			return null;
		}
		return MoboAccounts.facebookUser(fbToken);
	}

	private Answer information(Map<String, String> p) {
		String otp = p.get("otp");
		if (!freshOtp(SECRETKEY_ID, otp)) {
			return error("0", "The request is not signed");
		}
		String did = "";
		try {
			JsonObject di = JsonParser.parseString(p.get("di")).getAsJsonObject();
			for (String k : new String[] { "did_current", "did1", "did2", "android_id" }) {
				if (did.isEmpty() && di.has(k) && !di.get(k).isJsonNull()) {
					did = di.get(k).getAsString();
				}
			}
		} catch (RuntimeException e) {
			return error("0", "Bad device information");
		}
		if (did.isEmpty()) {
			did = p.containsKey("device_id") ? p.get("device_id") : "";
		}
		String location = "";
		try {
			JsonObject ci = JsonParser.parseString(p.get("country_info")).getAsJsonObject();
			if (ci.has("location") && !ci.get("location").isJsonNull()) {
				location = ci.get("location").getAsString();
			}
		} catch (RuntimeException e) {
			location = "";
		}
		String id = MoboAccounts.deviceIdFor(did);
		String key = SecurityUtils.decrypt(SECRETKEY_ID) + otp;
		String encrypted;
		try {
			byte[] cipher = new StreamCipher(StreamCipher.ENCRYPT_MODE, key).process(id.getBytes("UTF-8"));
			encrypted = Base64.getEncoder().encodeToString(cipher);
		} catch (Exception e) {
			return error("0", "Server error");
		}
		String version = p.containsKey("version") ? p.get("version") : "";
		String code = "1";
		String message = "";
		String link = "";
		if (!minVersion.isEmpty() && compareVersions(version, minVersion) < 0) {
			code = "600001";
			message = "Please update the game to version " + latestVersion + " to go on playing";
			link = updateLink;
		} else if (!latestVersion.isEmpty() && compareVersions(version, latestVersion) < 0) {
			code = "600002";
			message = "Version " + latestVersion + " of the game is out. Update now?";
			link = updateLink;
		}
		Map<String, Object> options = map("event", true, "game", true, "chat", true, "me_button", true, "gm", true);
		return new Answer(code, message, map("link", link, "message", message, "is_multi", true, "device_id",
				encrypted, "location", location, "options", options));
	}

	/** Whether the otp is the TOTP code of the (encrypted) key within two 30-second steps of now. */
	static boolean freshOtp(String key, String otp) {
		long now = System.currentTimeMillis() / 1000;
		for (long step = -2; step <= 2; step++) {
			if (Totp.getCode(key, now + step * 30).equals(otp)) {
				return true;
			}
		}
		return false;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length && x[i].matches("[0-9]+") ? Integer.parseInt(x[i]) : 0;
			int v = i < y.length && y[i].matches("[0-9]+") ? Integer.parseInt(y[i]) : 0;
			if (u != v) {
				return u < v ? -1 : 1;
			}
		}
		return 0;
	}

	/** user/activate_account (the chat's activation check): answered in the {responseCode, message} form. */
	private Map<String, Object> activateChat(Map<String, String> p) {
		Account acc = MoboAccounts.byPhone(p.get("phone"), p.get("country_code"));
		if (acc == null) {
			return map("responseCode", "001", "message", "This phone number has no account");
		}
		if (!acc.active) {
			return map("responseCode", "002", "message", "Activate your phone number first");
		}
		return map("responseCode", "000", "message", "Your account is active");
	}
}
