// Stand-in for the Mobo payment servers: url_payment_service (/payment) and url_payment_mopay (/mopay), both
// answering GET /?control=payment&func=<f>. It checks each request's otp/token signature (the key shared with the
// app: string payment_secret_key) and its session (the access token, through MoboAccounts; a guest account
// without a phone is sent to add one: 106), and does the work: the payment menu of the account, the phone cards
// it accepts (TEST_CARDS, each usable once), the game credit of each account, the MoPay wallet and its exchange
// into credit, the exchange-rate table, bank orders paid by link or by card + OTP (the OTP is printed and
// readable through lastOtp), the SMS packages, the wap page and its action= links, and Google in-app receipts of
// the transactions it issued.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentApi implements HttpHandler {
	/** The payment key the app holds (encrypted) as string payment_secret_key. */
	static final String SECRET = "MOBOPAYMENTKEY23";
	/** Phone cards the server accepts: telco code, serial, PIN, value (VND). */
	public static final String[][] TEST_CARDS = {
		{"VTT", "10000000001", "123456789001", "10000"},
		{"VTT", "10000000002", "123456789002", "50000"},
		{"VMS", "20000000001", "223456789001", "20000"},
		{"VNP", "30000000001", "323456789001", "100000"},
	};
	/** Game coins per VND of a card, bank or in-app payment; an SMS gives half. */
	static final int VND_PER_COIN = 100;
	/** Game coins per MoPay wallet unit (Mcoin). */
	static final int COINS_PER_MCOIN = 10;
	static final String[][] TELCOS = {{"VTT", "Viettel"}, {"VMS", "Mobifone"}, {"VNP", "Vinaphone"}};
	static final String[][] BANKS = {{"atm", "VCB", "Vietcombank"}, {"atm", "TCB", "Techcombank"}};
	static final int[] BANK_AMOUNTS = {50000, 100000, 200000};
	static final String[][] SMS = {{"8738", "15000"}, {"8938", "30000"}};
	static final String[][] GOOGLE_SKUS = {{"coins_220", "22000"}, {"coins_550", "55000"}};

	static final class Order {
		final String moboId;
		final String bank;
		final long amount;
		String otp;
		boolean paid;

		Order(String moboId, String bank, long amount) {
			this.moboId = moboId;
			this.bank = bank;
			this.amount = amount;
		}
	}

	private static final SecureRandom random = new SecureRandom();
	private static final Set<String> usedCards = new HashSet<String>();
	private static final Map<String, Long> credits = new LinkedHashMap<String, Long>();
	private static final Map<String, Long> wallets = new LinkedHashMap<String, Long>();
	private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** transaction id → {mobo id, sku} of the in-app packs offered in a menu */
	private static final Map<String, String[]> transactions = new LinkedHashMap<String, String[]>();
	private static final Set<String> googleOrders = new HashSet<String>();
	private static volatile boolean down;
	private static int nextOrder = 1;

	private final String base;

	private PaymentApi(String path) {
		this.base = MoboServer.BASE + path;
	}

	/** Adds the payment service and the MoPay service to the server. */
	static void addTo(HttpServer server) {
		server.createContext("/payment", new PaymentApi("/payment"));
		server.createContext("/mopay", new PaymentApi("/mopay"));
	}

	// ---- what tests read and set, as the server's staff would ----

	/** Game coins credited to the account so far. */
	public static synchronized long credit(String moboId) {
		Long c = credits.get(moboId);
		return c == null ? 0 : c;
	}

	/** The MoPay wallet balance (Mcoin) of the account. */
	public static synchronized long wallet(String moboId) {
		Long w = wallets.get(moboId);
		return w == null ? 0 : w;
	}

	/** Puts Mcoin into the account's wallet, as a MoPay top-up does. */
	public static synchronized void deposit(String moboId, long mcoin) {
		wallets.put(moboId, wallet(moboId) + mcoin);
	}

	/** The OTP the bank sent for the last checked-out order, or null. */
	public static synchronized String lastOtp() {
		String otp = null;
		for (Order o : orders.values()) {
			if (o.otp != null) {
				otp = o.otp;
			}
		}
		return otp;
	}

	/** While down, both services answer 503, as when they cannot be reached. */
	public static void setDown(boolean isDown) {
		down = isDown;
	}

	// ---- requests ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> raw = rawParams(ex.getRequestURI().getRawQuery());
		Map<String, String> p = MoboServer.params(ex);
		String func = p.get("func");
		MoboServer.log("payment " + ex.getRequestURI().getPath() + " " + (func != null ? func : p.get("action")));
		if (down) {
			MoboServer.reply(ex, 503, "text/plain", "service unavailable".getBytes("UTF-8"));
			return;
		}
		if (ex.getRequestURI().getPath().endsWith("/wap")) {
			MoboServer.reply(ex, 200, "text/html; charset=utf-8", wapPage(p.get("mobo_id")).getBytes("UTF-8"));
			return;
		}
		String[] fields = fieldsOf(func);
		if (!"payment".equals(p.get("control")) || fields == null) {
			MoboServer.replyJson(ex, answer(0, "Unknown request", msg("Unknown request")));
			return;
		}
		StringBuilder sig = new StringBuilder("payment");
		if ("get_sms_content".equals(func)) {
			sig.append("confirmservice_number");
		} else {
			sig.append(func);
			for (String f : fields) {
				sig.append(value(raw, f));
			}
		}
		if (!signed(raw, sig.toString())) {
			MoboServer.replyJson(ex, answer(101, "Invalid signature", msg("The request is not valid, please try again")));
			return;
		}
		// the app puts the token into the URL as it is (Base64: '+' is not a space here)
		String token = value(raw, "access_token");
		MoboAccounts.Account account = MoboAccounts.accountOf(token);
		if (account == null) {
			MoboServer.replyJson(ex, answer(104, "Your session has expired, please log in again", null));
			return;
		}
		if (account.phone.isEmpty()) {
			MoboServer.replyJson(ex, answer(106, "Add your phone number to your account to pay", null));
			return;
		}
		String reply;
		try {
			reply = answer(func, p, account, "1".equals(p.get("direct")));
		} catch (JSONException e) {
			reply = answer(0, "Bad request", msg(e.getMessage()));
		}
		MoboServer.replyJson(ex, reply);
	}

	/** The parameters a func signs after "payment" + func, in order. */
	static String[] fieldsOf(String func) {
		String[][] table = {
			{"payment_list"}, {"payment_card", "serial", "pin", "card"}, {"verify_card", "serial", "pin", "card"},
			{"get_sms_content"}, {"payment_bank", "type", "code", "amount"},
			{"get_link_banking", "bank_type", "bank_code", "money"},
			{"payment_bank_create_order", "type", "code", "amount"},
			{"payment_bank_checkout", "order_value", "cardnumber", "cardname", "cardyear", "cardmonth"},
			{"payment_bank_confirm", "order_value", "otp_user"}, {"get_banking_price", "bank_code"},
			{"balance", "infomation"}, {"exchange_credit", "credit"}, {"get_payment_exchange", "type"},
			{"payment_google", "receipt_data", "transaction_id"},
		};
		for (String[] row : table) {
			if (row[0].equals(func)) {
				String[] fields = new String[row.length - 1];
				System.arraycopy(row, 1, fields, 0, fields.length);
				return fields;
			}
		}
		return null;
	}

	/** token = md5(md5(signed text + otp) + key), otp = TOTP of the key within a step of now. */
	static boolean signed(Map<String, String> raw, String action) {
		boolean direct = "1".equals(raw.get("direct"));
		String[] common = {"access_token", "channel", "platform", "user_agent", "telco", direct ? "language" : "lang",
			direct ? "ip" : "ip_user", "version", "sdk_version", "app", "device_id", "location", "package_name", "info"};
		StringBuilder text = new StringBuilder(action);
		if (direct) {
			text.append("1");
		}
		for (String f : common) {
			text.append(value(raw, f));
		}
		String otp = value(raw, "otp");
		long now = System.currentTimeMillis() / 1000;
		boolean fresh = false;
		for (int step = -1; step <= 1; step++) {
			fresh |= otp.equals(totp(now + step * 30));
		}
		return fresh && md5(md5(text + otp) + SECRET).equals(value(raw, "token"));
	}

	/** A value as the app put it into the URL (its request sends ' ', '|', '{', '}' as %20, %7c, %7b, %7d). */
	static String value(Map<String, String> raw, String key) {
		String v = raw.get(key);
		return v == null ? "" : v.replace("%20", " ").replace("%7c", "|").replace("%7b", "{").replace("%7d", "}");
	}

	private String answer(String func, Map<String, String> p, MoboAccounts.Account a, boolean direct)
			throws JSONException {
		String id = a.moboId;
		if ("payment_list".equals(func)) {
			return answer(110, "OK", direct ? mopayMenu(id) : menu(id));
		} else if ("payment_card".equals(func) || "verify_card".equals(func)) {
			return card(id, p.get("card"), p.get("serial").trim(), p.get("pin").trim(), direct);
		} else if ("get_sms_content".equals(func)) {
			for (String[] s : SMS) {
				if (s[0].equals(p.get("service_number"))) {
					JSONObject data = msg("Send an SMS of " + money(s[1]) + " to " + s[0] + "?");
					return answer(110, "OK", data.put("phone", s[0]).put("content", smsContent(id)));
				}
			}
			return answer(200071, "Unknown service number", msg("This SMS service is not available"));
		} else if ("payment_bank".equals(func) || "get_link_banking".equals(func)
				|| "payment_bank_create_order".equals(func)) {
			boolean link = !"payment_bank_create_order".equals(func);
			String bank = direct && link ? p.get("bank_code") : p.get("code");
			long amount = number(direct && link ? p.get("money") : p.get("amount"));
			if (bankName(bank) == null || amount <= 0) {
				return answer(100061, "Bad bank order", msg("Please choose a bank and an amount"));
			}
			String order = newOrder(id, bank, amount);
			if (!link) {
				return answer(200060, "Order created", new JSONObject().put("order_value", order));
			}
			return answer(direct ? 110 : 100060, "OK", new JSONObject().put("link", base + "/bank?order=" + order));
		} else if ("payment_bank_checkout".equals(func)) {
			Order o = orderOf(id, p.get("order_value"));
			String number = p.get("cardnumber");
			int month = (int) number(p.get("cardmonth"));
			if (o == null || o.paid || !number.matches("[0-9]{12,19}") || p.get("cardname").isEmpty()
					|| month < 1 || month > 12 || number(p.get("cardyear")) < 0) {
				return answer(200063, "Bad card", msg("The card details are not valid"));
			}
			synchronized (PaymentApi.class) {
				o.otp = String.format("%06d", random.nextInt(1000000));
			}
			MoboServer.log("bank SMS to the holder of card " + number + ": OTP " + o.otp);
			return answer(200062, "OTP sent", msg("Enter the OTP your bank sent"));
		} else if ("payment_bank_confirm".equals(func)) {
			Order o = orderOf(id, p.get("order_value"));
			if (o == null || o.paid || o.otp == null || !o.otp.equals(p.get("otp_user"))) {
				return answer(200065, "Wrong OTP", msg("The OTP is not correct"));
			}
			o.paid = true;
			return answer(200064, "Payment successful", credited(id, o.amount / VND_PER_COIN));
		} else if ("get_banking_price".equals(func)) {
			if (bankName(p.get("bank_code")) == null) {
				return answer(100061, "Unknown bank", msg("This bank is not available"));
			}
			List<Object> prices = new ArrayList<Object>();
			for (int amount : BANK_AMOUNTS) {
				prices.add(entry("message", money(String.valueOf(amount)), "description", String.valueOf(amount),
					"identify", String.valueOf(amount)));
			}
			return answer(110, "OK", new org.json.JSONArray(prices));
		} else if ("balance".equals(func)) {
			JSONObject data = entry("balance", String.valueOf(wallet(id)), "last_update", String.valueOf(System.currentTimeMillis() / 1000));
			data.put("exchange", entry("rate", String.valueOf(COINS_PER_MCOIN), "unit", "coins"));
			data.put("account", entry("fullname", a.fullname.isEmpty() ? id : a.fullname, "avatar", ""));
			data.put("more", entry("website", base + "/site", "store", "", "package_name", ""));
			return answer(110, "OK", data);
		} else if ("exchange_credit".equals(func)) {
			long mcoin = number(p.get("credit"));
			synchronized (PaymentApi.class) {
				if (mcoin <= 0) {
					return answer(120, "Bad amount", msg("Please enter the number of Mcoin"));
				} else if (mcoin > wallet(id)) {
					return answer(121, "Low balance", msg("Your wallet balance is too low"));
				}
				wallets.put(id, wallet(id) - mcoin);
			}
			return answer(110, "OK", credited(id, mcoin * COINS_PER_MCOIN));
		} else if ("get_payment_exchange".equals(func)) {
			return answer(110, "OK", new org.json.JSONArray(rateGroups()));
		}
		return google(id, p.get("receipt_data"), p.get("transaction_id"));
	}

	private String card(String id, String telco, String serial, String pin, boolean direct) throws JSONException {
		synchronized (PaymentApi.class) {
			for (String[] c : TEST_CARDS) {
				if (c[0].equals(telco) && c[1].equals(serial) && c[2].equals(pin)) {
					if (!usedCards.add(serial)) {
						return answer(100012, "Card used", msg("This card has already been used"));
					}
					return answer(direct ? 110 : 100010, "Top-up successful", credited(id, number(c[3]) / VND_PER_COIN));
				}
			}
		}
		return answer(100011, "Wrong card", msg("The serial or PIN is not correct"));
	}

	private String google(String id, String receipt, String transactionId) throws JSONException {
		String[] tx;
		synchronized (PaymentApi.class) {
			tx = transactions.get(transactionId);
		}
		JSONObject purchase = new JSONObject(receipt);
		String orderId = purchase.optString("mOrderId");
		if (tx == null || !tx[0].equals(id) || !tx[1].equals(purchase.optString("mSku"))
				|| purchase.optInt("mPurchaseState", -1) != 0 || orderId.isEmpty()) {
			return answer(100031, "Receipt not valid", msg("The purchase could not be verified"));
		}
		synchronized (PaymentApi.class) {
			if (!googleOrders.add(orderId)) {
				return answer(100032, "Receipt used", msg("This purchase has already been credited"));
			}
			transactions.remove(transactionId);
		}
		long coins = 0;
		for (String[] s : GOOGLE_SKUS) {
			coins += s[0].equals(tx[1]) ? number(s[1]) / VND_PER_COIN : 0;
		}
		credited(id, coins);
		return answer(100030, "Purchase verified", msg("You received " + coins + " coins"));
	}

	private static synchronized JSONObject credited(String id, long coins) throws JSONException {
		credits.put(id, credit(id) + coins);
		MoboServer.log("credited " + coins + " coins to " + id + ", now " + credit(id));
		return entry("credit", String.valueOf(coins), "message", "You received", "unit", "coins");
	}

	// ---- the menus ----

	private JSONObject menu(String id) throws JSONException {
		JSONObject m = head("Top up", "Choose a way to pay");
		m.put("mopaysdk", entry("title", "MoPay wallet"));
		m.put("sms", smsMethod(id));
		m.put("card", cardMethod());
		List<Object> packs = new ArrayList<Object>();
		for (String[] s : GOOGLE_SKUS) {
			String tx = "GP" + MoboAccounts.newSecret().substring(0, 12);
			synchronized (PaymentApi.class) {
				transactions.put(tx, new String[] {id, s[0]});
			}
			long coins = number(s[1]) / VND_PER_COIN;
			packs.add(entry("message", coins + " coins", "description", "Google Play", "money", money(s[1]),
				"code", s[0], "transaction_id", tx, "confirm", "Buy " + coins + " coins for " + money(s[1]) + "?"));
		}
		m.put("inapp_google", entry("title", "Google Play", "data", new org.json.JSONArray(packs)).put("prices", JSONObject.NULL));
		JSONObject banking = bankMethod();
		List<Object> prices = new ArrayList<Object>();
		for (int amount : BANK_AMOUNTS) {
			prices.add(entry("message", money(String.valueOf(amount)), "description", String.valueOf(amount)));
		}
		m.put("banking", banking.put("prices", new org.json.JSONArray(prices)));
		m.put("wap", entry("title", "Pay on the web", "link", base + "/wap?mobo_id=" + id));
		return m;
	}

	private JSONObject mopayMenu(String id) throws JSONException {
		JSONObject m = head("MoPay", "Pay with MoPay");
		m.put("sms", smsMethod(id));
		m.put("card", cardMethod());
		m.put("banking", bankMethod().put("subtitle", "mbanking"));
		m.put("wallet", entry("title", "Wallet"));
		return m;
	}

	private static JSONObject head(String title, String description) throws JSONException {
		return entry("title", title, "description", description, "hotline", "1900 6611", "rate", "Exchange rates");
	}

	private static JSONObject smsMethod(String id) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (String[] s : SMS) {
			list.add(entry("message", money(s[1]), "description", "SMS to " + s[0], "money", money(s[1]), "code", s[0],
				"phone", s[0], "content", smsContent(id), "confirm", "Send an SMS of " + money(s[1]) + " to " + s[0] + "?"));
		}
		return entry("title", "SMS", "data", new org.json.JSONArray(list));
	}

	private static JSONObject cardMethod() throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (String[] t : TELCOS) {
			list.add(entry("message", t[1], "description", t[1] + " card", "card", t[0], "icon", "",
				"input", "serial,pin", "keyboard_state", "number", "confirm", "Top up with this " + t[1] + " card?"));
		}
		return entry("title", "Phone card", "data", new org.json.JSONArray(list));
	}

	private static JSONObject bankMethod() throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (String[] b : BANKS) {
			list.add(entry("message", b[2], "description", b[2], "type", b[0], "code", b[1], "icon", ""));
		}
		return entry("title", "Bank", "data", new org.json.JSONArray(list));
	}

	private static List<Object> rateGroups() throws JSONException {
		List<Object> groups = new ArrayList<Object>();
		String[][] kinds = {{"card", "Phone card", "10000", "20000", "50000", "100000"},
			{"sms", "SMS", SMS[0][1], SMS[1][1]}, {"banking", "Bank", "50000", "100000", "200000"}};
		for (String[] k : kinds) {
			List<Object> items = new ArrayList<Object>();
			for (int i = 2; i < k.length; i++) {
				long coins = number(k[i]) / VND_PER_COIN / ("sms".equals(k[0]) ? 2 : 1);
				items.add(entry("identify", k[i], "message", money(k[i]), "description", coins + " coins"));
			}
			groups.add(entry("title", k[1], "identify", k[0], "items", new org.json.JSONArray(items)));
		}
		return groups;
	}

	/** The web payment page: its links carry the action= commands the payment screen follows. */
	private String wapPage(String moboId) {
		String sms = base + "/wap?action=pay_sms&phone=" + SMS[0][0] + "&content=" + smsContent(moboId).replace(" ", "+");
		return "<html><body><h1>Top up " + moboId + "</h1>"
			+ "<a href=\"" + sms + "\">SMS " + money(SMS[0][1]) + "</a>"
			+ "<a href=\"" + base + "/wap?action=message&message=Choose+an+amount\">Help</a>"
			+ "<a href=\"" + base + "/wap?action=open_payment_list\">Other ways</a>"
			+ "<a href=\"" + base + "/wap?action=close_browser_with_message&message=Thank+you\">Done</a>"
			+ "</body></html>";
	}

	// ---- helpers ----

	private static String smsContent(String moboId) {
		return "MW NAP " + moboId;
	}

	private static synchronized String newOrder(String id, String bank, long amount) {
		String order = "OD" + (nextOrder++);
		orders.put(order, new Order(id, bank, amount));
		return order;
	}

	private static synchronized Order orderOf(String id, String order) {
		Order o = orders.get(order);
		return o != null && o.moboId.equals(id) ? o : null;
	}

	private static String bankName(String code) {
		for (String[] b : BANKS) {
			if (b[1].equals(code)) {
				return b[2];
			}
		}
		return null;
	}

	static long number(String s) {
		try {
			return Long.parseLong(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 15000 → "15.000 VND" */
	static String money(String vnd) {
		return String.format("%,d VND", number(vnd)).replace(',', '.');
	}

	private static JSONObject msg(String message) {
		try {
			return new JSONObject().put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject entry(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static String answer(int code, String message, Object data) {
		try {
			return new JSONObject().put("code", code).put("message", message).put("desc", message)
				.put("data", data == null ? JSONObject.NULL : data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> rawParams(String query) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && !p.containsKey(pair.substring(0, eq))) {
					p.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return p;
	}

	static String totp(long seconds) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(new Base32().decode(SECRET), "RAW"));
			byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(seconds / 30).array());
			int o = h[h.length - 1] & 0xf;
			int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
			return String.format("%06d", bin % 1000000);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
