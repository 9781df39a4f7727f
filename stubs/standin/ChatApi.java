// Stand-in for the Mobo chat HTTP API (url_mobo_api: /api, /api/chat, /api/friend, /api/game) that the SDK's
// ChatAPI calls: POST form fields command, token and data. data is RC4 (key: the user's chat private key,
// MD5(Base64(token + user id)) cut to 10 characters) over the JSON, Base64, URL-encoded twice on the wire; the game
// commands carry Base64 JSON. Answers are {code, msg, data, last_page} with data encrypted the same way (Base64 for
// the game list). It does the 27 commands from the state of ChatState and MoboAccounts and tells ChatServer what
// the connected users must hear (friend requests, acceptances).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.lanbevan.sdk.lib.SecurityUtils;

public final class ChatApi implements HttpHandler {
	static final int GROUP_PAGES_PER_PAGE = 20;
	static final int SUPPORT_PAGE = 20;
	/** The games the game list shows: maps of ModelGame keys (id, name, icon_image, url, package_name ...). */
	private static final List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();

	/** Puts a game in the catalogue that G_GAME_LIST_SDK / G_GAME_INFO_SDK answer from. */
	public static synchronized void addGame(Map<String, Object> game) {
		games.add(new LinkedHashMap<String, Object>(game));
	}

	/** Empties the catalogue. */
	public static synchronized void clearGames() {
		games.clear();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = MoboServer.params(ex);
		String path = ex.getRequestURI().getPath();
		String command = p.get("command");
		String answer;
		try {
			answer = answer(path, command, p);
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = out("0", "Bad request: " + e, null, null, null);
		}
		ChatServer.log("http " + path + " " + command + " -> " + answer.substring(0, Math.min(answer.length(), 160)));
		MoboServer.replyJson(ex, answer);
	}

	private static String out(String code, String msg, String key, Object data, Boolean lastPage) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		if (data != null) {
			String json = data instanceof String ? (String) data : MoboServer.GSON.toJson(data);
			m.put("data", key == null ? base64(json) : SecurityUtils.encryptRC4(key, json));
		}
		if (lastPage != null) {
			m.put("last_page", lastPage);
		}
		return MoboServer.GSON.toJson(m);
	}

	private static String base64(String s) {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String answer(String path, String command, Map<String, String> p) throws IOException {
		if (command == null) {
			return out("-12", "No command", null, null, null);
		}
		if (path.endsWith("/game")) {
			return game(command, p);
		}
		String token = p.get("token");
		MoboAccounts.Account account = MoboAccounts.accountOf(token);
		if (account == null) {
			return out("-7", "Your session has ended", null, null, null);
		}
		String me = account.moboId;
		String key = ChatServer.privateKey(token, me);
		String raw = p.get("data") == null ? "" : URLDecoder.decode(p.get("data"), "UTF-8");
		String plain = SecurityUtils.decryptRC4(key, raw);
		JsonObject d;
		try {
			d = JsonParser.parseString(plain).getAsJsonObject();
		} catch (RuntimeException e) {
			return out("-1", "Data cannot be read", null, null, null);
		}
		boolean chat = path.endsWith("/chat");
		boolean friend = path.endsWith("/friend");
		if (chat != command.startsWith("C_") || friend != (command.equals("F_GET_FRIEND_ID_LIST")
				|| command.equals("F_FRIEND_ONLINE_ALL"))) {
			return out("-12", "API not found", null, null, null);
		}
		ChatState.User u = ChatState.user(me);
		if ("U_GET_USER_INFO".equals(command)) {
			if (!me.equals(str(d, "id"))) {
				return out("-1", "Wrong user", null, null, null);
			}
			String serviceId = MoboAccounts.serviceOf(token);
			if (serviceId == null || serviceId.isEmpty()) {
				return out("-10", "No mobo service id", null, null, null);
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("full_name", ChatState.name(me));
			info.put("media_url", MoboServer.BASE + "/media");
			info.put("smartfox_ip", "127.0.0.1");
			info.put("smartfox_port", String.valueOf(ChatServer.PORT));
			info.put("link", "market://details?id=vn.me.mobo");
			info.put("ping", 30000L);
			info.put("bluebox_port", "8080");
			info.put("mobo_service_id", serviceId);
			info.put("package_name", "vn.me.mobo");
			return out("1", "OK", key, info, null);
		}
		if ("U_UPDATE_USER_INFO".equals(command)) {
			u.language = d.get("language").getAsInt();
			return out("1", "OK", null, null, null);
		}
		if ("U_COUNTER".equals(command)) {
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("total_group_pages", String.valueOf(ChatState.groupPages().size()));
			c.put("total_gm", "1");
			return out("1", "OK", key, c, null);
		}
		if ("U_UPLOAD_CONTACTS".equals(command)) {
			List<String> phones = new ArrayList<String>();
			for (JsonElement e : d.getAsJsonArray("contacts")) {
				phones.add(e.getAsString());
			}
			synchronized (ChatState.class) {
				u.contacts.clear();
				u.contacts.addAll(phones);
			}
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (String[] match : ChatState.matchPhones(phones)) {
				if (match[0].equals(me)) {
					continue;
				}
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("id", match[0]);
				c.put("full_name", ChatState.name(match[0]));
				c.put("avatar", ChatState.avatar(match[0]));
				c.put("username", MoboAccounts.phoneKey(match[1], "84"));
				c.put("is_request", u.requested.contains(match[0]) ? "1" : "0");
				found.add(c);
			}
			return out("1", "OK", key, found, null);
		}
		if ("L_LOCATION_UPDATE".equals(command)) {
			u.latitude = str(d, "latitude");
			u.longitude = str(d, "longitude");
			return out("1", "OK", null, null, null);
		}
		if ("F_FRIEND_LIST".equals(command)) {
			int page = d.get("page").getAsInt();
			int limit = d.has("limit") ? d.get("limit").getAsInt() : 10;
			List<String> ids = new ArrayList<String>(u.friends);
			if (ids.isEmpty()) {
				return out("2", "No friends", null, null, null);
			}
			int from = Math.min(page * limit, ids.size());
			int to = Math.min(from + limit, ids.size());
			return out("1", "OK", key, friendsJson(ids.subList(from, to), me), to >= ids.size());
		}
		if ("F_FRIEND_SUGGEST".equals(command)) {
			return suggest(u, d, key);
		}
		if ("F_FRIEND_INVITE".equals(command)) {
			String to = str(d, "to");
			if (!me.equals(str(d, "from")) || ChatState.user(to) == null || to.equals(me)) {
				return out("-1", "Unknown user", null, null, null);
			}
			if (u.friends.contains(to)) {
				return out("2", "Already friends", null, null, null);
			}
			if (u.requested.add(to)) {
				ChatServer.systemMessage(to, "1", "InviteFriend", me,
						ChatState.name(me) + " wants to be your friend", "1");
			}
			return out("1", "OK", null, null, null);
		}
		if ("F_FRIEND_ACCEPT".equals(command)) {
			String from = str(d, "from");
			ChatState.User requester = ChatState.user(from);
			if (!me.equals(str(d, "to")) || requester == null || !requester.requested.contains(me)) {
				return out("-5000", "There is no friend request from this user", null, null, null);
			}
			synchronized (ChatState.class) {
				requester.requested.remove(me);
				requester.friends.add(me);
				u.friends.add(from);
			}
			ChatServer.systemMessage(from, "1", "AcceptFriend", me, ChatState.name(me) + " accepted your friend request", "2");
			return out("1", "OK", null, null, null);
		}
		if ("F_FRIEND_DENY".equals(command)) {
			String cid = str(d, "cid");
			synchronized (ChatState.class) {
				for (Iterator<ChatState.SysMessage> it = u.room1.iterator(); it.hasNext();) {
					ChatState.SysMessage m = it.next();
					if (m.cid.equals(cid)) {
						it.remove();
						ChatState.User requester = ChatState.user(m.fromId);
						if (requester != null) {
							requester.requested.remove(me);
						}
						return out("1", "OK", null, null, null);
					}
				}
			}
			return out("2", "No such request", null, null, null);
		}
		if ("F_GET_GENERAL_INFO".equals(command)) {
			String id = str(d, "friend_id");
			if (ChatState.user(id) == null) {
				return out("2", "Unknown user", null, null, null);
			}
			List<String> one = new ArrayList<String>();
			one.add(id);
			return out("1", "OK", key, friendsJson(one, me).get(0), null);
		}
		if ("F_GET_FRIEND_ID_LIST".equals(command)) {
			Map<String, Object> support = new LinkedHashMap<String, Object>();
			support.put("user_id", ChatState.SUPPORT_ID);
			support.put("full_name", ChatState.SUPPORT_NAME);
			support.put("avatar", "");
			support.put("welcome_message", "Hello, how can we help you?");
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("friends", new ArrayList<String>(u.friends));
			m.put("support_user", support);
			return out("1", "OK", key, m, null);
		}
		if ("F_FRIEND_ONLINE_ALL".equals(command)) {
			List<String> on = new ArrayList<String>();
			for (String f : u.friends) {
				if (ChatServer.isOnline(f)) {
					on.add(f);
				}
			}
			return out("1", "OK", key, on, null);
		}
		return chatCommand(command, me, u, d, key);
	}

	private static String chatCommand(String command, String me, ChatState.User u, JsonObject d, String key) {
		if ("C_GET_SYSTEM_CONVERSATIONS".equals(command)) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			synchronized (ChatState.class) {
				for (String room : new String[] {"1", "2"}) {
					List<ChatState.SysMessage> ms = "1".equals(room) ? u.room1 : u.room2;
					if (ms.isEmpty()) {
						continue;
					}
					Map<String, Object> r = new LinkedHashMap<String, Object>();
					r.put("id", room);
					r.put("name", "1".equals(room) ? "Mobo Assistant" : "Mobo Admin");
					r.put("avatar", "");
					r.put("is_group", "0");
					r.put("is_support", "0");
					r.put("is_page", "0");
					Map<String, Object> c = new LinkedHashMap<String, Object>();
					c.put("room", r);
					c.put("last_message", sys(ms.get(ms.size() - 1)));
					list.add(c);
				}
			}
			return list.isEmpty() ? out("2", "No conversations", null, null, null) : out("1", "OK", key, list, null);
		}
		if ("C_GET_SYSTEM_MESSAGES".equals(command) || "C_GET_SYSTEM_MESSAGES_OFFLINE".equals(command)) {
			// newest first; "time" is the oldest one the client shows: it asks for those before it (0: all)
			String room = str(d, "room_id");
			long before = d.has("time") ? d.get("time").getAsLong() : 0;
			boolean offline = "C_GET_SYSTEM_MESSAGES_OFFLINE".equals(command);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			synchronized (ChatState.class) {
				for (ChatState.SysMessage m : "1".equals(room) ? u.room1 : "2".equals(room) ? u.room2
						: new ArrayList<ChatState.SysMessage>()) {
					if (offline || before <= 0 || m.time < before) {
						list.add(0, sys(m));
					}
				}
			}
			return list.isEmpty() ? out("2", "No messages", null, null, null) : out("1", "OK", key, list, null);
		}
		if ("C_DELETE_SYSTEM_MESSAGES".equals(command)) {
			List<String> cids = new ArrayList<String>();
			Collections.addAll(cids, str(d, "cid").split(","));
			synchronized (ChatState.class) {
				for (List<ChatState.SysMessage> ms : new List[] {u.room1, u.room2}) {
					for (Iterator<ChatState.SysMessage> it = ms.iterator(); it.hasNext();) {
						if (cids.contains(it.next().cid)) {
							it.remove();
						}
					}
				}
			}
			return out("1", "OK", null, null, null);
		}
		if ("C_DELETE_MESSAGES_ALL".equals(command)) {
			String room = str(d, "room_id");
			synchronized (ChatState.class) {
				("1".equals(room) ? u.room1 : u.room2).clear();
			}
			return out("1", "OK", null, null, null);
		}
		if ("C_GET_ROOM_INFO".equals(command) || "C_GET_GROUP_MEMBERS".equals(command)) {
			ChatState.Room room = ChatState.room(str(d, "room_id"));
			String id = str(d, "room_id");
			if (room == null && id.matches("[0-9]+_[0-9]+")) {
				String[] ids = id.split("_");
				if ((ids[0].equals(me) || ids[1].equals(me)) && ChatState.user(ids[0]) != null
						&& ChatState.user(ids[1]) != null) {
					room = ChatState.pairRoom(ids[0], ids[1]);
				}
			}
			if (room == null || (!room.members.contains(me) && room.isPage != 1)) {
				return out("2", "No such room", null, null, null);
			}
			if ("C_GET_GROUP_MEMBERS".equals(command)) {
				return out("1", "OK", key, friendsJson(new ArrayList<String>(room.members), me), null);
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("id", room.id);
			String other = ChatServer.otherOf(room, me);
			info.put("name", room.isGroup == 1 ? room.name : ChatState.name(other));
			info.put("avatar", room.isGroup == 1 ? room.avatar : ChatState.avatar(other));
			info.put("is_group", String.valueOf(room.isGroup));
			info.put("is_page", String.valueOf(room.isPage));
			info.put("is_support", String.valueOf(room.isSupport));
			return out("1", "OK", key, info, null);
		}
		if ("C_CHANGE_ROOM_INFO".equals(command)) {
			ChatState.Room room = ChatState.room(str(d, "room_id"));
			String name = str(d, "name").trim();
			if (room == null || room.isGroup != 1 || !room.members.contains(me) || name.isEmpty()) {
				return out("2", "No such group", null, null, null);
			}
			room.name = name;
			room.avatar = str(d, "avatar");
			ChatServer.groupInfoChanged(me, room);
			return out("1", "OK", null, null, null);
		}
		if ("C_GET_GROUP_PAGES".equals(command)) {
			int page = d.get("page").getAsInt();
			List<ChatState.Room> pages = ChatState.groupPages();
			int from = Math.min(page * GROUP_PAGES_PER_PAGE, pages.size());
			int to = Math.min(from + GROUP_PAGES_PER_PAGE, pages.size());
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (ChatState.Room r : pages.subList(from, to)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", r.id);
				m.put("name", r.name);
				m.put("avatar", r.avatar);
				m.put("rate", String.valueOf(r.rate));
				m.put("admin_id", r.adminId);
				list.add(m);
			}
			return list.isEmpty() ? out("2", "No group pages", null, null, null)
					: out("1", "OK", key, list, to >= pages.size());
		}
		if ("C_GROUP_PAGE_INFO".equals(command)) {
			ChatState.Room r = ChatState.room(str(d, "room_id"));
			if (r == null || r.isPage != 1) {
				return out("2", "No such page", null, null, null);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("admin_id", r.adminId);
			m.put("description", r.name);
			m.put("cover_image", r.avatar);
			m.put("rate", String.valueOf(r.rate));
			m.put("is_public", "1");
			m.put("is_member", r.members.contains(me) ? "1" : "0");
			return out("1", "OK", key, m, null);
		}
		if ("C_GET_SUPPORT_MESSAGES".equals(command) || "C_GET_SUPPORT_MESSAGES_OFFLINE".equals(command)) {
			boolean older = "C_GET_SUPPORT_MESSAGES".equals(command);
			long time = d.get("time").getAsLong();
			ChatState.Room room = ChatState.pairRoom(me, ChatState.SUPPORT_ID);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			synchronized (ChatServer.class) {
				for (String[] m : room.messages) {
					long t = Long.parseLong(m[2]);
					if (older ? t < time : t >= time) {
						Map<String, Object> s = new LinkedHashMap<String, Object>();
						s.put("user_id", m[0]);
						s.put("full_name", ChatState.name(m[0]));
						s.put("avatar", ChatState.avatar(m[0]));
						s.put("content", m[1]);
						s.put("time", m[2]);
						list.add(s);
					}
				}
			}
			if (older && list.size() > SUPPORT_PAGE) {
				list = new ArrayList<Map<String, Object>>(list.subList(list.size() - SUPPORT_PAGE, list.size()));
			}
			return list.isEmpty() ? out("2", "No messages", null, null, null) : out("1", "OK", key, list, null);
		}
		return out("-12", "API not found", null, null, null);
	}

	private static Map<String, Object> sys(ChatState.SysMessage m) {
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("user_id", m.fromId);
		s.put("full_name", ChatState.name(m.fromId));
		s.put("avatar", ChatState.avatar(m.fromId));
		s.put("content", m.content);
		s.put("time", String.valueOf(m.time));
		return s;
	}

	private static String suggest(ChatState.User u, JsonObject d, String key) {
		final double lat = Double.parseDouble(str(d, "latitude"));
		final double lon = Double.parseDouble(str(d, "longitude"));
		u.latitude = str(d, "latitude");
		u.longitude = str(d, "longitude");
		int page = d.get("page").getAsInt();
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (ChatState.User o : ChatState.allUsers()) {
			if (o == u || o.latitude == null || u.friends.contains(o.id)) {
				continue;
			}
			MoboAccounts.Account a = MoboAccounts.byMoboId(o.id);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", o.id);
			m.put("full_name", ChatState.name(o.id));
			m.put("avatar", ChatState.avatar(o.id));
			m.put("distance", (int) distance(lat, lon, Double.parseDouble(o.latitude), Double.parseDouble(o.longitude)));
			m.put("is_request", u.requested.contains(o.id) ? "1" : "0");
			m.put("birthday", a == null ? "" : a.birthday);
			m.put("sex", a == null ? "" : a.gender);
			m.put("games", new ArrayList<Object>());
			near.add(m);
		}
		Collections.sort(near, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return (Integer) x.get("distance") - (Integer) y.get("distance");
			}
		});
		int from = Math.min(page * 10, near.size());
		int to = Math.min(from + 10, near.size());
		if (from == to) {
			return out("2", "Nobody near you", null, null, null);
		}
		return out("1", "OK", key, near.subList(from, to), to >= near.size());
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** ModelFriend JSON objects of users as viewer sees them (viewer null: no relation). */
	static List<Map<String, Object>> friendsJson(List<String> ids, String viewer) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		ChatState.User v = viewer == null ? null : ChatState.user(viewer);
		for (String id : ids) {
			MoboAccounts.Account a = MoboAccounts.byMoboId(id);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", id);
			m.put("username", a == null ? id : a.phone);
			m.put("full_name", ChatState.name(id));
			m.put("name", ChatState.name(id));
			m.put("avatar", ChatState.avatar(id));
			m.put("is_blocked", v != null && v.blocked.contains(id) ? "1" : "0");
			m.put("online", ChatServer.isOnline(id) ? 1 : 0);
			m.put("is_friend", v != null && v.friends.contains(id) ? "1" : "0");
			m.put("is_request", v != null && v.requested.contains(id) ? "1" : "0");
			list.add(m);
		}
		return list;
	}

	private static String game(String command, Map<String, String> p) {
		JsonObject d;
		try {
			d = JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(p.get("data")),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return out("-1", "Data cannot be read", null, null, null);
		}
		List<Map<String, Object>> all;
		synchronized (ChatApi.class) {
			all = new ArrayList<Map<String, Object>>(games);
		}
		if ("G_GAME_LIST_SDK".equals(command)) {
			int page = d.get("page").getAsInt();
			int from = Math.min(page * 10, all.size());
			int to = Math.min(from + 10, all.size());
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("games", all.subList(from, to));
			return out("1", "OK", null, m, to >= all.size());
		}
		if ("G_GAME_INFO_SDK".equals(command)) {
			for (Map<String, Object> g : all) {
				if (String.valueOf(g.get("id")).equals(str(d, "game_id"))) {
					return out("1", "OK", null, g, null);
				}
			}
			return out("2", "No such game", null, null, null);
		}
		return out("-12", "API not found", null, null, null);
	}

	private static String str(JsonObject d, String k) {
		return d.has(k) && !d.get(k).isJsonNull() ? d.get(k).getAsString() : "";
	}
}
