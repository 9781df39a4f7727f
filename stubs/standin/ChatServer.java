// Stand-in for the SmartFox 2X chat server of Mobo (zone "ServerMobo" and its extension). It listens on
// 127.0.0.1:9933 (the port ChatApi's U_GET_USER_INFO names as smartfox_port) and speaks the wire format of the
// stand-in client sfs2x.client.SmartFox (4-byte length + JSON, SFSObject values). It logs Mobo accounts in with
// their access token (MoboAccounts), gives each login a fresh sfs key (sent RC4-encrypted with the user's chat
// private key), keeps who is online, answers the extension commands (ping, chat, createGroup, addUserToGroup,
// leaveGroup, joinGroupPage) and relays messages, delivery acks, group changes, friend requests,
// system notices and online status to the users concerned (ChatState keeps users, friends and rooms). What is
// sent to a user who is not connected waits and reaches him at his next login.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vn.lanbevan.sdk.lib.SecurityUtils;

public final class ChatServer {
	public static final int PORT = 9933;
	public static final String ZONE = "ServerMobo";

	private static ServerSocket serverSocket;
	private static final Map<String, Conn> online = new LinkedHashMap<String, Conn>();
	private static final Map<String, List<String>> pending = new LinkedHashMap<String, List<String>>();
	private static final SecureRandom random = new SecureRandom();
	private static volatile boolean chatDown = false;

	private ChatServer() {
	}

	/** One client connection; userId and keys are set once it has logged in. */
	static final class Conn {
		final Socket socket;
		final DataOutputStream out;
		String userId;
		String privateKey;
		String sfsKey;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void write(String json) {
			try {
				byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
				out.writeInt(bytes.length);
				out.write(bytes);
				out.flush();
			} catch (IOException e) {
				log("write to " + userId + " failed: " + e);
			}
		}
	}

	/** Starts listening once; later calls do nothing. */
	public static synchronized void start() {
		if (serverSocket != null) {
			return;
		}
		try {
			serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			serverSocket.setReuseAddress(true);
		} catch (IOException e) {
			throw new IllegalStateException("the chat stand-in cannot listen on port " + PORT, e);
		}
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket s = serverSocket.accept();
						Thread t = new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "chat stand-in client");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "chat stand-in");
		accept.setDaemon(true);
		accept.start();
		log("listening on 127.0.0.1:" + PORT);
	}

	static void log(String line) {
		System.out.println("chat stand-in: " + line);
	}

	/** The chat private key of an access token: MD5(Base64(token + user id)), first 10 characters. */
	static String privateKey(String token, String userId) {
		String b64 = java.util.Base64.getEncoder().encodeToString((token + userId).getBytes(StandardCharsets.UTF_8));
		return SecurityUtils.getMD5(b64).substring(0, 10);
	}

	/** Makes the chat extension fail every message it is sent (deliver code -1), as when its store is down. */
	public static void setChatDown(boolean down) {
		chatDown = down;
	}

	/** A user of the Mobo app on another device: a phone account and a live access token {user id, token}. */
	public static String[] otherDeviceLogin(String phone, String fullname) {
		MoboAccounts.Account a = MoboAccounts.addPhoneAccount(phone, MoboAccounts.newSecret(), fullname);
		return new String[] {a.moboId, MoboAccounts.issue(a, a.services.get(0).serviceId, false)};
	}

	public static synchronized boolean isOnline(String userId) {
		return online.containsKey(userId);
	}

	/** Breaks the connection of a user, as when the network goes. */
	public static void dropConnection(String userId) {
		Conn c;
		synchronized (ChatServer.class) {
			c = online.get(userId);
		}
		if (c != null) {
			try {
				c.socket.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
	}

	private static void serve(Socket s) {
		Conn conn;
		try {
			conn = new Conn(s);
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int length = in.readInt();
				byte[] bytes = new byte[length];
				in.readFully(bytes);
				handle(conn, JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject());
			}
		} catch (Exception e) {
			// the client went away
		}
		try {
			s.close();
		} catch (IOException e) {
			// closed
		}
		logout(s);
	}

	private static void logout(Socket s) {
		String userId = null;
		synchronized (ChatServer.class) {
			for (Map.Entry<String, Conn> e : online.entrySet()) {
				if (e.getValue().socket == s) {
					userId = e.getKey();
				}
			}
			if (userId != null) {
				online.remove(userId);
			}
		}
		if (userId != null) {
			log(userId + " left");
			notifyFriends(userId, "OffFriend");
		}
	}

	private static void handle(Conn conn, JsonObject msg) {
		String c = msg.get("c").getAsString();
		SFSObject params = msg.has("params") ? SFSObject.fromJson(msg.get("params").toString()) : new SFSObject();
		if ("login".equals(c)) {
			login(conn, msg.get("user").getAsString(), msg.get("zone").getAsString(), params);
			return;
		}
		if (conn.userId == null) {
			log("command before login dropped");
			return;
		}
		String cmd = msg.get("cmd").getAsString();
		log(conn.userId + " -> " + cmd);
		if ("ping".equals(cmd)) {
			send(conn, "pingOK", new SFSObject());
		} else if ("chat".equals(cmd)) {
			chat(conn, params);
		} else if ("createGroup".equals(cmd)) {
			createGroup(conn, params);
		} else if ("addUserToGroup".equals(cmd)) {
			addUserToGroup(conn, params);
		} else if ("leaveGroup".equals(cmd)) {
			leaveGroup(conn, params);
		} else if ("joinGroupPage".equals(cmd)) {
			joinGroupPage(conn, params);
		}
	}

	// ---- login ----

	private static void login(Conn conn, String user, String zone, SFSObject params) {
		String token = params.getUtfString("token");
		MoboAccounts.Account account = MoboAccounts.accountOf(token);
		SFSObject args = new SFSObject();
		if (!ZONE.equals(zone)) {
			args.putUtfString("errorMessage", "Zone " + zone + " does not exist");
			args.putInt("errorCode", 2);
			event(conn, "loginError", args);
			return;
		}
		if (account == null || !account.moboId.equals(user)) {
			args.putUtfString("errorMessage", "Invalid token for " + user);
			args.putInt("errorCode", 3);
			event(conn, "loginError", args);
			return;
		}
		Conn old;
		synchronized (ChatServer.class) {
			conn.userId = user;
			conn.privateKey = privateKey(token, user);
			conn.sfsKey = Long.toHexString(random.nextLong());
			old = online.put(user, conn);
		}
		if (old != null && old != conn) {
			try {
				old.socket.close();
			} catch (IOException e) {
				// replaced
			}
		}
		ChatState.user(user);
		SFSObject data = new SFSObject();
		data.putUtfString("sfskey", SecurityUtils.encryptRC4(conn.privateKey, conn.sfsKey));
		args.putSFSObject("data", data);
		args.putUtfString("zone", zone);
		event(conn, "login", args);
		log(user + " logged in");
		notifyFriends(user, "OnlFriend");
		List<String> waiting;
		synchronized (ChatServer.class) {
			waiting = pending.remove(user);
		}
		if (waiting != null) {
			for (String w : waiting) {
				JsonObject m = JsonParser.parseString(w).getAsJsonObject();
				SFSObject p = SFSObject.fromJson(m.get("params").toString());
				String cmd = m.get("cmd").getAsString();
				if ("chat".equals(cmd)) {
					deliverChat(user, p.getUtfString("content"), p.getUtfString("from"));
				} else {
					send(conn, cmd, p);
				}
			}
		}
	}

	private static void notifyFriends(String userId, String cmd) {
		ChatState.User u = ChatState.user(userId);
		if (u == null) {
			return;
		}
		for (String f : new ArrayList<String>(u.friends)) {
			Conn c = conn(f);
			if (c != null) {
				SFSObject p = new SFSObject();
				p.putUtfString("AUserId", userId);
				send(c, cmd, p);
			}
		}
	}

	// ---- sending ----

	static synchronized Conn conn(String userId) {
		return online.get(userId);
	}

	private static void event(Conn conn, String type, ISFSObject args) {
		JsonObject m = new JsonObject();
		m.addProperty("e", type);
		m.add("args", JsonParser.parseString(args.toJson()));
		conn.write(m.toString());
	}

	private static void send(Conn conn, String cmd, ISFSObject params) {
		SFSObject args = new SFSObject();
		args.putUtfString("cmd", cmd);
		args.putSFSObject("params", params);
		event(conn, "extensionResponse", args);
	}

	/** Sends an extension response to a user now, or at his next login. */
	static void sendTo(String userId, String cmd, ISFSObject params) {
		Conn c = conn(userId);
		if (c != null) {
			send(c, cmd, params);
			return;
		}
		JsonObject m = new JsonObject();
		m.addProperty("cmd", cmd);
		m.add("params", JsonParser.parseString(params.toJson()));
		synchronized (ChatServer.class) {
			List<String> list = pending.get(userId);
			if (list == null) {
				list = new ArrayList<String>();
				pending.put(userId, list);
			}
			list.add(m.toString());
		}
	}

	// ---- chat ----

	private static void chat(Conn conn, SFSObject params) {
		String plain = SecurityUtils.decryptRC4(conn.sfsKey, params.getUtfString("content"));
		JsonObject content;
		try {
			content = JsonParser.parseString(plain).getAsJsonObject();
		} catch (RuntimeException e) {
			deliver(conn, -1, 0, "");
			return;
		}
		String roomId = content.has("R") ? content.get("R").getAsString() : "";
		String cid = content.has("CID") ? content.get("CID").getAsString() : "";
		ChatState.Room room = ChatState.room(roomId);
		if (room == null && roomId.matches("[0-9]+_[0-9]+")) {
			String[] ids = roomId.split("_");
			if ((ids[0].equals(conn.userId) || ids[1].equals(conn.userId))
					&& ChatState.user(ids[0]) != null && ChatState.user(ids[1]) != null) {
				room = ChatState.pairRoom(ids[0], ids[1]);
			}
		}
		if (chatDown || room == null || !room.members.contains(conn.userId)) {
			deliver(conn, -1, 0, cid);
			return;
		}
		content.addProperty("ID", conn.userId);
		content.addProperty("N", ChatState.name(conn.userId));
		content.addProperty("AV", ChatState.avatar(conn.userId));
		long time = System.currentTimeMillis();
		content.addProperty("T", time);
		String json = content.toString();
		if (room.isSupport == 1) {
			synchronized (ChatServer.class) {
				room.messages.add(new String[] {conn.userId, json, String.valueOf(time)});
			}
			deliver(conn, 1, 1, cid);
			return;
		}
		int received = 0;
		int waiting = 0;
		int blocked = 0;
		for (String member : new ArrayList<String>(room.members)) {
			if (member.equals(conn.userId)) {
				continue;
			}
			if (ChatState.blocks(member, conn.userId)) {
				blocked++;
				continue;
			}
			if (deliverChat(member, json, conn.userId)) {
				received++;
			} else {
				waiting++;
			}
		}
		deliver(conn, 1, received > 0 ? 1 : waiting > 0 ? 0 : blocked > 0 ? 2 : 1, cid);
	}

	/** Hands a chat message (plain ModelChatContent JSON) to a member; false: he is offline, it waits. */
	private static boolean deliverChat(String member, String json, String from) {
		Conn c = conn(member);
		if (c == null) {
			SFSObject p = new SFSObject();
			p.putUtfString("content", json);
			p.putUtfString("from", from);
			sendTo(member, "chat", p);
			return false;
		}
		SFSObject p = new SFSObject();
		p.putUtfString("content", SecurityUtils.encryptRC4(c.sfsKey, json));
		p.putUtfString("from", from);
		send(c, "chat", p);
		String cid = JsonParser.parseString(json).getAsJsonObject().has("CID")
				? JsonParser.parseString(json).getAsJsonObject().get("CID").getAsString() : "";
		Conn sender = conn(from);
		if (sender != null && sender != c) {
			// a message that waited reaches its sender's screen as received once handed over
			deliverLater(sender, cid);
		}
		return true;
	}

	private static void deliverLater(Conn sender, String cid) {
		// the live path acknowledges in chat(); this only matters for messages that waited
		if (sender.userId != null && !cid.isEmpty() && waitedCids.remove(cid)) {
			deliver(sender, 1, 1, cid);
		}
	}

	private static final Set<String> waitedCids = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());

	private static void deliver(Conn conn, int code, int issend, String cid) {
		if (code == 1 && issend == 0) {
			waitedCids.add(cid);
		}
		SFSObject p = new SFSObject();
		p.putInt("code", code);
		p.putInt("issend", issend);
		p.putUtfString("cid", cid);
		send(conn, "deliver", p);
	}

	/** The GM answers a user's support room. */
	public static void supportReply(String userId, String text) throws Exception {
		ChatState.Room room = ChatState.pairRoom(userId, ChatState.SUPPORT_ID);
		long time = System.currentTimeMillis();
		JsonObject content = new JsonObject();
		content.addProperty("R", room.id);
		content.addProperty("T", time);
		content.addProperty("M", URLEncoder.encode(text, "UTF-8"));
		content.addProperty("CID", ChatState.newCid());
		content.addProperty("ID", ChatState.SUPPORT_ID);
		content.addProperty("N", ChatState.SUPPORT_NAME);
		content.addProperty("AV", "");
		synchronized (ChatServer.class) {
			room.messages.add(new String[] {ChatState.SUPPORT_ID, content.toString(), String.valueOf(time)});
		}
		deliverChat(userId, content.toString(), ChatState.SUPPORT_ID);
	}

	// ---- groups ----

	private static Set<String> ids(String joined) {
		Set<String> ids = new LinkedHashSet<String>();
		if (joined != null) {
			for (String id : joined.split(";")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	private static String join(List<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			sb.append(sb.length() == 0 ? "" : ";").append(id);
		}
		return sb.toString();
	}

	private static void createGroup(Conn conn, SFSObject params) {
		Set<String> invited = ids(params.getUtfString("userIds"));
		invited.remove(conn.userId);
		SFSObject reply = new SFSObject();
		if (invited.isEmpty()) {
			reply.putInt("result", -1);
			send(conn, "createGroup", reply);
			return;
		}
		for (String id : invited) {
			if (ChatState.user(id) == null) {
				reply.putInt("result", -2);
				send(conn, "createGroup", reply);
				return;
			}
		}
		List<String> blocked = new ArrayList<String>();
		for (String id : invited) {
			if (ChatState.blocks(id, conn.userId)) {
				blocked.add(id);
			}
		}
		invited.removeAll(blocked);
		if (invited.isEmpty()) {
			reply.putInt("result", 0);
			send(conn, "createGroup", reply);
			return;
		}
		ChatState.Room room;
		if (invited.size() == 1 && blocked.isEmpty()) {
			String other = invited.iterator().next();
			room = ChatState.pairRoom(conn.userId, other);
		} else {
			Set<String> members = new LinkedHashSet<String>();
			members.add(conn.userId);
			members.addAll(invited);
			String name = params.getUtfString("name");
			if (name == null || name.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String id : members) {
					sb.append(sb.length() == 0 ? "" : ", ").append(ChatState.name(id));
				}
				name = sb.toString();
			}
			room = ChatState.newGroup(name, members);
		}
		reply.putInt("result", blocked.isEmpty() ? 1 : 2);
		putRoom(reply, room, conn.userId);
		if (!blocked.isEmpty()) {
			reply.putUtfString("blockUserIds", join(blocked));
		}
		send(conn, "createGroup", reply);
		for (String id : invited) {
			SFSObject added = new SFSObject();
			putRoom(added, room, id);
			added.putUtfString("inviter", conn.userId);
			added.putInt("isGroupPage", room.isPage);
			sendTo(id, "groupAdded", added);
		}
	}

	/** groupId, name, avatar, is_group of a room as one member sees it (a 1-1 room carries the other's name). */
	private static void putRoom(SFSObject p, ChatState.Room room, String viewer) {
		p.putUtfString("groupId", room.id);
		if (room.isGroup == 1) {
			p.putUtfString("name", room.name);
			p.putUtfString("avatar", room.avatar);
		} else {
			String other = otherOf(room, viewer);
			p.putUtfString("name", ChatState.name(other));
			p.putUtfString("avatar", ChatState.avatar(other));
		}
		p.putInt("is_group", room.isGroup);
	}

	static String otherOf(ChatState.Room room, String viewer) {
		for (String m : room.members) {
			if (!m.equals(viewer)) {
				return m;
			}
		}
		return viewer;
	}

	private static void addUserToGroup(Conn conn, SFSObject params) {
		String groupId = params.getUtfString("groupId");
		Set<String> wanted = ids(params.getUtfString("userIds"));
		ChatState.Room room = ChatState.room(groupId);
		SFSObject reply = new SFSObject();
		reply.putUtfString("groupId", groupId);
		int result;
		List<String> added = new ArrayList<String>();
		List<String> blocked = new ArrayList<String>();
		if (room == null || room.isGroup != 1) {
			result = -1;
		} else if (!room.members.contains(conn.userId)) {
			result = -2;
		} else {
			for (String id : wanted) {
				if (ChatState.user(id) == null || room.members.contains(id)) {
					continue;
				}
				if (ChatState.blocks(id, conn.userId)) {
					blocked.add(id);
				} else {
					added.add(id);
				}
			}
			if (room.members.size() + added.size() > 50) {
				result = -3;
				added.clear();
			} else if (added.isEmpty()) {
				result = blocked.isEmpty() ? -4 : 0;
			} else {
				result = blocked.isEmpty() ? 1 : 2;
			}
		}
		reply.putInt("result", result);
		reply.putUtfString("userIds", join(added));
		if (!blocked.isEmpty()) {
			reply.putUtfString("blockUserIds", join(blocked));
		}
		if (added.isEmpty()) {
			send(conn, "addUserToGroup", reply);
			return;
		}
		List<String> old = new ArrayList<String>(room.members);
		room.members.addAll(added);
		send(conn, "addUserToGroup", reply);
		String members = MoboServer.GSON.toJson(ChatApi.friendsJson(added, null));
		for (String m : old) {
			if (!m.equals(conn.userId)) {
				SFSObject join = new SFSObject();
				join.putUtfString("groupId", groupId);
				join.putUtfString("members", members);
				sendTo(m, "userJoinGroup", join);
			}
		}
		for (String id : added) {
			SFSObject a = new SFSObject();
			putRoom(a, room, id);
			a.putUtfString("inviter", conn.userId);
			a.putInt("isGroupPage", room.isPage);
			sendTo(id, "groupAdded", a);
		}
	}

	private static void leaveGroup(Conn conn, SFSObject params) {
		String groupId = params.getUtfString("groupId");
		ChatState.Room room = ChatState.room(groupId);
		SFSObject reply = new SFSObject();
		reply.putUtfString("groupId", groupId);
		if (room == null || !room.members.contains(conn.userId)) {
			reply.putInt("result", room == null ? 2 : 0);
			send(conn, "leaveGroup", reply);
			return;
		}
		room.members.remove(conn.userId);
		reply.putInt("result", 1);
		send(conn, "leaveGroup", reply);
		for (String m : new ArrayList<String>(room.members)) {
			SFSObject left = new SFSObject();
			left.putUtfString("groupId", groupId);
			left.putUtfString("userId", conn.userId);
			sendTo(m, "userLeaveGroup", left);
		}
		if (room.members.isEmpty()) {
			ChatState.removeRoom(groupId);
		}
	}

	/** Tells the other members of a group that changer gave it a new name and avatar (ChatApi's C_CHANGE_ROOM_INFO). */
	static void groupInfoChanged(String changer, ChatState.Room room) {
		for (String m : new ArrayList<String>(room.members)) {
			if (!m.equals(changer)) {
				SFSObject changed = new SFSObject();
				changed.putUtfString("groupId", room.id);
				changed.putUtfString("name", room.name);
				changed.putUtfString("avatar", room.avatar);
				changed.putUtfString("userId", changer);
				sendTo(m, "groupInfoChanged", changed);
			}
		}
	}

	private static void joinGroupPage(Conn conn, SFSObject params) {
		String groupId = params.getUtfString("groupId");
		ChatState.Room room = ChatState.room(groupId);
		SFSObject reply = new SFSObject();
		reply.putUtfString("groupId", groupId);
		if (room == null || room.isPage != 1) {
			reply.putInt("result", -1);
			send(conn, "joinGroupPage", reply);
			return;
		}
		boolean isNew = room.members.add(conn.userId);
		reply.putInt("result", 1);
		send(conn, "joinGroupPage", reply);
		if (!isNew) {
			return;
		}
		List<String> me = new ArrayList<String>();
		me.add(conn.userId);
		String members = MoboServer.GSON.toJson(ChatApi.friendsJson(me, null));
		for (String m : new ArrayList<String>(room.members)) {
			if (!m.equals(conn.userId)) {
				SFSObject join = new SFSObject();
				join.putUtfString("groupId", groupId);
				join.putUtfString("members", members);
				sendTo(m, "userJoinGroup", join);
			}
		}
	}

	// ---- system rooms ----

	/** A message of room "1" (friend requests) or "2" (notices) for a user; content is ModelChatContent JSON. */
	static void systemMessage(String userId, String room, String cmd, String fromId, String text, String activity) {
		ChatState.User u = ChatState.user(userId);
		if (u == null) {
			return;
		}
		long time = System.currentTimeMillis();
		String cid = ChatState.newCid();
		JsonObject content = new JsonObject();
		try {
			content.addProperty("M", URLEncoder.encode(text, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		content.addProperty("T", time);
		content.addProperty("CID", cid);
		content.addProperty("R", room);
		content.addProperty("A", activity);
		content.addProperty("ID", fromId);
		content.addProperty("N", ChatState.name(fromId));
		content.addProperty("AV", ChatState.avatar(fromId));
		synchronized (ChatState.class) {
			("1".equals(room) ? u.room1 : u.room2).add(new ChatState.SysMessage(cid, fromId, content.toString(), time));
		}
		SFSObject p = new SFSObject();
		p.putUtfString("content", content.toString());
		p.putLong("time", time);
		if (!"SystemMessage".equals(cmd)) {
			p.putUtfString("user_id", fromId);
			p.putUtfString("full_name", ChatState.name(fromId));
			p.putUtfString("avatar", ChatState.avatar(fromId));
		}
		sendTo(userId, cmd, p);
	}

	/** The Mobo admin sends a notice (plain text or HTML) to the admin room "2" of a user. */
	public static void adminNotice(String userId, String text) {
		systemMessage(userId, "2", "SystemMessage", "2", text, "1");
	}
}
