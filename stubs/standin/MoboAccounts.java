// Stand-in for the Mobo account store behind the graph API: accounts (phone + password, guest accounts of a
// device, Facebook-linked accounts), their access tokens, the PIN codes "sent" to phones (printed and readable
// through lastPin), the accounts authorized on each device and the game characters (services) of each account.
// Other areas' stand-ins look an access token up here (accountOf).
package standin;

import com.facebook.LocalFacebook;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MoboAccounts {
	/** An access token lives this long. */
	static final long TOKEN_LIFETIME_MS = 24L * 3600 * 1000;
	/** A PIN can be used for this long; within it a new request answers "sent before". */
	static final long PIN_LIFETIME_MS = 5L * 60 * 1000;

	public static final class Account {
		public final String moboId;
		public String phone = "";
		public String password = "";
		public boolean active;
		public String fullname = "";
		public String facebookId = "";
		public String facebookName = "";
		public String gender = "";
		public String birthday = "";
		public String email = "";
		public String avatar = "";
		public String deviceId = "";
		public String appsflyerId = "";
		public String gameInfo = "";
		public String pushToken = "";
		public String channel = "";
		/** character names; the first is the account itself */
		final List<Service> services = new ArrayList<Service>();

		Account(String moboId) {
			this.moboId = moboId;
		}

		/** 0: no active phone, 1: active phone, 2: active phone and a full profile. */
		public int level() {
			if (!active) {
				return 0;
			}
			return fullname.isEmpty() || gender.isEmpty() || birthday.isEmpty() ? 1 : 2;
		}
	}

	static final class Service {
		final String serviceId;
		final String fullname;
		final String tokenLogin;

		Service(String serviceId, String fullname, String tokenLogin) {
			this.serviceId = serviceId;
			this.fullname = fullname;
			this.tokenLogin = tokenLogin;
		}
	}

	static final class Token {
		final Account account;
		final String serviceId;
		long issued;

		Token(Account account, String serviceId) {
			this.account = account;
			this.serviceId = serviceId;
			this.issued = System.currentTimeMillis();
		}
	}

	static final class Pin {
		final String code;
		final long sent;

		Pin(String code) {
			this.code = code;
			this.sent = System.currentTimeMillis();
		}

		boolean valid() {
			return System.currentTimeMillis() - sent < PIN_LIFETIME_MS;
		}
	}

	private static final SecureRandom random = new SecureRandom();
	private static long nextMoboId = 100000001L;
	private static final Map<String, Account> byId = new LinkedHashMap<String, Account>();
	private static final Map<String, Token> tokens = new LinkedHashMap<String, Token>();
	private static final Map<String, Pin> pins = new LinkedHashMap<String, Pin>();
	private static final Map<String, String> sentPins = new LinkedHashMap<String, String>();
	private static final Map<String, Set<String>> devices = new LinkedHashMap<String, Set<String>>();
	private static final Map<String, String[]> facebookTokens = new LinkedHashMap<String, String[]>();
	private static final Map<String, String> pushTokens = new LinkedHashMap<String, String>();
	private static final Map<String, String> deviceIds = new LinkedHashMap<String, String>();

	private MoboAccounts() {
	}

	/** Forgets every account, token, PIN and device, as a new server would (tests start from it). */
	public static synchronized void reset() {
		byId.clear();
		tokens.clear();
		pins.clear();
		sentPins.clear();
		devices.clear();
		pushTokens.clear();
		facebookTokens.clear();
	}

	// ---- accounts ----

	/** The phone as the store keys it: country code digits + the number without leading zeros. */
	static String phoneKey(String phone, String countryCode) {
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		if (phone != null && phone.trim().startsWith("+")) {
			return digits;
		}
		digits = digits.replaceFirst("^0+", "");
		String cc = countryCode == null || countryCode.isEmpty() ? "84" : countryCode;
		return digits.startsWith(cc) && digits.length() > 9 ? digits : cc + digits;
	}

	static boolean validPhone(String phone) {
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		return phone != null && phone.trim().matches("\\+?[0-9 .-]+") && digits.length() >= 8 && digits.length() <= 15;
	}

	static synchronized Account create() {
		Account a = new Account(String.valueOf(nextMoboId++));
		a.services.add(new Service(a.moboId + "00", "", newSecret()));
		byId.put(a.moboId, a);
		return a;
	}

	public static synchronized Account byMoboId(String moboId) {
		return moboId == null ? null : byId.get(moboId);
	}

	/** The account with this phone (any form of the number), or null. */
	public static synchronized Account byPhone(String phone, String countryCode) {
		String key = phoneKey(phone, countryCode);
		for (Account a : byId.values()) {
			if (!a.phone.isEmpty() && phoneKey(a.phone, null).equals(key)) {
				return a;
			}
		}
		return null;
	}

	static synchronized Account byFacebook(String facebookId) {
		for (Account a : byId.values()) {
			if (facebookId.equals(a.facebookId)) {
				return a;
			}
		}
		return null;
	}

	/** The guest account made for this device, or null. */
	static synchronized Account guestOf(String deviceId) {
		for (Account a : byId.values()) {
			if (deviceId.equals(a.deviceId)) {
				return a;
			}
		}
		return null;
	}

	/** A phone account with this password, made by a test as the server would hold it. */
	public static synchronized Account addPhoneAccount(String phone, String password, String fullname) {
		Account a = create();
		a.phone = "+" + phoneKey(phone, null);
		a.password = password;
		a.fullname = fullname;
		a.active = true;
		return a;
	}

	/** Merges the account "from" into "into" (its characters and device entries) and drops it. */
	static synchronized void merge(Account from, Account into) {
		if (from == into) {
			return;
		}
		for (Service s : from.services) {
			if (!s.fullname.isEmpty()) {
				into.services.add(s);
			}
		}
		if (into.facebookId.isEmpty()) {
			into.facebookId = from.facebookId;
			into.facebookName = from.facebookName;
		}
		byId.remove(from.moboId);
		for (Set<String> ids : devices.values()) {
			if (ids.remove(from.moboId)) {
				ids.add(into.moboId);
			}
		}
		for (Token t : new ArrayList<Token>(tokens.values())) {
			if (t.account == from) {
				tokens.values().remove(t);
			}
		}
	}

	// ---- tokens ----

	static String newSecret() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/** A new access token of the account's character: Base64 JSON the game can read, with a random secret. */
	static synchronized String issue(Account a, String serviceId, boolean first) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("mobo_id", a.moboId);
		m.put("mobo_service_id", serviceId);
		m.put("is_first", first);
		m.put("secret", newSecret());
		String t = Base64.getEncoder().encodeToString(MoboServer.GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
		tokens.put(t, new Token(a, serviceId));
		return t;
	}

	/** The Facebook user {id, name} a token of the Facebook stand-in was given for, asked once of it. */
	static synchronized String[] facebookUser(String fbToken) {
		String[] user = facebookTokens.get(fbToken);
		if (user == null) {
			user = new String[] { LocalFacebook.userId(), LocalFacebook.userName() };
			facebookTokens.put(fbToken, user);
		}
		return user;
	}

	/** The account of a live access token, or null (unknown or expired). */
	public static synchronized Account accountOf(String accessToken) {
		Token t = accessToken == null ? null : tokens.get(accessToken);
		if (t == null || System.currentTimeMillis() - t.issued > TOKEN_LIFETIME_MS) {
			return null;
		}
		return byId.get(t.account.moboId) == t.account ? t.account : null;
	}

	static synchronized String serviceOf(String accessToken) {
		Token t = tokens.get(accessToken);
		return t == null ? null : t.serviceId;
	}

	/** Makes the token expired, as when its lifetime has passed. */
	public static synchronized void expire(String accessToken) {
		Token t = tokens.get(accessToken);
		if (t != null) {
			t.issued -= TOKEN_LIFETIME_MS + 1;
		}
	}

	/** Lets every PIN sent so far run out, as when their lifetime has passed. */
	public static synchronized void expirePins() {
		pins.clear();
	}

	static synchronized void revoke(String accessToken) {
		tokens.remove(accessToken);
	}

	// ---- devices ----

	static synchronized void authorizeOn(String deviceId, Account a) {
		if (deviceId == null || deviceId.isEmpty()) {
			return;
		}
		Set<String> ids = devices.get(deviceId);
		if (ids == null) {
			ids = new LinkedHashSet<String>();
			devices.put(deviceId, ids);
		}
		ids.remove(a.moboId);
		ids.add(a.moboId);
	}

	static synchronized void forgetOn(String deviceId, Account a) {
		Set<String> ids = devices.get(deviceId);
		if (ids != null) {
			ids.remove(a.moboId);
		}
	}

	/** The accounts authorized on the device, last used first. */
	static synchronized List<Account> onDevice(String deviceId) {
		List<Account> list = new ArrayList<Account>();
		Set<String> ids = devices.get(deviceId);
		if (ids != null) {
			for (String id : ids) {
				Account a = byId.get(id);
				if (a != null) {
					list.add(0, a);
				}
			}
		}
		return list;
	}

	/** The id the server gives a device, kept for the device's own ids. */
	static synchronized String deviceIdFor(String did) {
		String id = deviceIds.get(did);
		if (id == null) {
			id = "identify-" + newSecret();
			deviceIds.put(did, id);
			deviceIds.put(id, id);
		}
		return id;
	}

	static synchronized void setPushToken(String deviceId, String token) {
		pushTokens.put(deviceId, token);
	}

	/** Whether the game registered this push token for a device. */
	public static synchronized boolean pushTokenRegistered(String token) {
		return token != null && pushTokens.containsValue(token);
	}

	// ---- PIN codes ----

	/** "Sends" a new 4-digit PIN for the purpose to the phone; null when a valid one was sent before. */
	static synchronized String sendPin(String purpose, String phone) {
		String key = purpose + ":" + phoneKey(phone, null);
		Pin old = pins.get(key);
		if (old != null && old.valid()) {
			return null;
		}
		String code = String.format("%04d", random.nextInt(10000));
		pins.put(key, new Pin(code));
		sentPins.put(phoneKey(phone, null), code);
		MoboServer.log("SMS to " + phone + ": your Mobo code is " + code);
		return code;
	}

	/** Uses up the PIN if it is the one sent for the purpose and still valid. */
	static synchronized boolean checkPin(String purpose, String phone, String code) {
		String key = purpose + ":" + phoneKey(phone, null);
		Pin p = pins.get(key);
		if (p == null || !p.valid() || !p.code.equals(code)) {
			return false;
		}
		pins.remove(key);
		return true;
	}

	/** The last PIN "sent" to the phone (any form of the number), or null. */
	public static synchronized String lastPin(String phone) {
		return sentPins.get(phoneKey(phone, null));
	}
}
