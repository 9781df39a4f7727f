// Stand-in for the Mobo event server (url_service_mobo, /service): GET /?control=event&func=get_link answers the
// event page of the logged-in user, a web page whose links use the app's scheme (string cliect_id,
// "mobosdk://action=..&k=v") for the SDK's actions: buy an event pack through Google Play, share or like on
// Facebook, invite friends, rate the app, open the rules in the browser. POST func=inapp_success takes the
// Google Play purchase of an event pack and gives its reward once per order. Each request is checked as the
// event SDK signs it: otp = TOTP of the event key (string event_secret_key), token = md5(salt + parameters + otp
// + key), and its session through MoboAccounts.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.lanbevan.sdk.lib.SecurityUtils;
import vn.lanbevan.sdk.lib.crypto.Totp;

public final class EventApi implements HttpHandler {
	/** The event key the server shares with the game build (its string event_secret_key). */
	static final String EVENT_SECRET_KEY = "GxxHAI1lFP9qKjJ9xLte4g==";
	/** The app's link scheme (string cliect_id) and package. */
	static final String SCHEME = "mobosdk://";
	static final String GAME_PACKAGE = "fifth.element.vn.game.mobo";
	public static final String FACEBOOK_PAGE = "1500100900";
	/** The event pack sold on the page: Google Play SKU and what it gives. */
	public static final String PACK_SKU = "event_pack_1";
	static final String PACK_REWARD = "Warrior chest";
	static final String[] SIGNED = { "access_token", "channel", "platform", "user_agent", "telco", "lang", "ip_user",
			"version", "app", "device_id", "info" };

	/** mobo id -> the rewards given; order ids already used */
	private static final Map<String, List<String>> rewards = new LinkedHashMap<String, List<String>>();
	private static final List<String> orders = new ArrayList<String>();

	/** The rewards the account's event purchases gave. */
	public static synchronized List<String> rewards(String moboId) {
		List<String> r = rewards.get(moboId);
		return r == null ? new ArrayList<String>() : new ArrayList<String>(r);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = MoboServer.params(ex);
		String func = p.get("func");
		MoboServer.log("event " + func);
		if (!"event".equals(p.get("control")) || !signed(p, "event" + func)) {
			MoboServer.reply(ex, 403, "text/html; charset=utf-8", page("The link is not valid", "").getBytes("UTF-8"));
			return;
		}
		MoboAccounts.Account acc = MoboAccounts.accountOf(p.get("access_token"));
		if ("get_link".equals(func)) {
			String body = acc == null ? page("Your session has expired, please log in again", "")
					: page("Events for " + characterName(p.get("info"), acc), links(acc));
			MoboServer.reply(ex, 200, "text/html; charset=utf-8", body.getBytes("UTF-8"));
		} else if ("inapp_success".equals(func)) {
			String[] answer = reward(acc, p);
			MoboServer.replyJson(ex, MoboServer.envelope(answer[0], answer[1], null));
		} else {
			MoboServer.replyJson(ex, MoboServer.envelope("0", "Unknown request", null));
		}
	}

	static boolean signed(Map<String, String> p, String salt) {
		String otp = p.containsKey("otp") ? p.get("otp") : "";
		StringBuilder text = new StringBuilder(salt);
		for (String f : SIGNED) {
			text.append(p.containsKey(f) ? p.get(f) : "");
		}
		text.append(otp).append(Totp.decryptSecret(EVENT_SECRET_KEY));
		return GraphApi.freshOtp(EVENT_SECRET_KEY, otp) && SecurityUtils.getMD5(text.toString()).equals(p.get("token"));
	}

	private static String characterName(String info, MoboAccounts.Account acc) {
		try {
			JsonObject o = JsonParser.parseString(info).getAsJsonObject();
			return o.get("character_name").getAsString();
		} catch (RuntimeException e) {
			return acc.fullname.isEmpty() ? acc.moboId : acc.fullname;
		}
	}

	private static String links(MoboAccounts.Account acc) throws IOException {
		String rules = MoboServer.BASE + "/service/rules.html";
		return link("Buy the event pack", "action", "event", "method", "google", "code", PACK_SKU, "data",
				PACK_SKU + ":" + acc.moboId)
				+ link("Share", "action", "share_facebook", "image", MoboServer.BASE + "/media/event.jpg", "url", rules,
						"message", "Join the event", "name", "Age of Warriors", "description", "Win a " + PACK_REWARD,
						"caption", "Event")
				+ link("Invite friends", "action", "invite_friend", "facebook_page_id", FACEBOOK_PAGE)
				+ link("Like our page", "action", "like_facebook", "facebook_page_id", FACEBOOK_PAGE)
				+ link("Rate the game", "action", "rating_app", "package_name", GAME_PACKAGE)
				+ link("Rules", "action", "open_browser", "url", rules);
	}

	private static String link(String text, String... kv) throws IOException {
		StringBuilder href = new StringBuilder(SCHEME);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			href.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		return "<p><a href=\"" + href + "\">" + text + "</a></p>\n";
	}

	private static String page(String title, String body) {
		return "<html><body><h1>" + title + "</h1>\n" + body + "</body></html>";
	}

	/** The purchase of the event pack made for this account gives its reward, once per order. */
	private static synchronized String[] reward(MoboAccounts.Account acc, Map<String, String> p) {
		if (acc == null) {
			return new String[] { "104", "Your session has expired, please log in again" };
		}
		String order;
		try {
			JsonObject purchase = JsonParser.parseString(p.get("purchase")).getAsJsonObject();
			if (!PACK_SKU.equals(purchase.get("mSku").getAsString())
					|| !(PACK_SKU + ":" + acc.moboId).equals(p.get("data"))) {
				return new String[] { "0", "This purchase is not an event pack of this account" };
			}
			order = purchase.get("mOrderId").getAsString();
		} catch (RuntimeException e) {
			return new String[] { "0", "Bad purchase" };
		}
		if (orders.contains(order)) {
			return new String[] { "0", "This order was already rewarded" };
		}
		orders.add(order);
		if (!rewards.containsKey(acc.moboId)) {
			rewards.put(acc.moboId, new ArrayList<String>());
		}
		rewards.get(acc.moboId).add(PACK_REWARD);
		return new String[] { "1", "You received a " + PACK_REWARD };
	}
}
