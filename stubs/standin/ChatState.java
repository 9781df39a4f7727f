// Stand-in for the data store behind the Mobo chat servers (the SmartFox chat zone "ServerMobo" and the chat HTTP
// API): for each Mobo account its friends, friend requests, blocked users, position and uploaded phone contacts;
// the rooms (1-1 rooms "a_b", groups, group pages, the GM support room of each user) with members and messages;
// the messages of each user's system rooms "1" (assistant: friend requests) and "2" (admin: notices).
// Users are the accounts of MoboAccounts (the name, avatar and phone come from there). ChatServer and ChatApi share
// this state; what is sent to users who are not connected waits here until they log in.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatState {
	/** The GM who answers the support rooms (a user of the chat, not a Mobo account). */
	public static final String SUPPORT_ID = "1000";
	public static final String SUPPORT_NAME = "Mobo GM";

	static final class User {
		final String id;
		final Set<String> friends = new LinkedHashSet<String>();
		final Set<String> requested = new LinkedHashSet<String>();   // ids this user invited
		final Set<String> blocked = new LinkedHashSet<String>();     // ids this user blocks
		final List<SysMessage> room1 = new ArrayList<SysMessage>();
		final List<SysMessage> room2 = new ArrayList<SysMessage>();
		final List<String> contacts = new ArrayList<String>();
		String latitude;
		String longitude;
		int language;

		User(String id) {
			this.id = id;
		}
	}

	/** A message of a system room: from whom, the ModelChatContent JSON and the time. */
	static final class SysMessage {
		final String cid;
		final String fromId;
		final String content;
		final long time;

		SysMessage(String cid, String fromId, String content, long time) {
			this.cid = cid;
			this.fromId = fromId;
			this.content = content;
			this.time = time;
		}
	}

	static final class Room {
		final String id;
		String name = "";
		String avatar = "";
		int isGroup;
		int isPage;
		int isSupport;
		String adminId = "";
		int rate;
		final Set<String> members = new LinkedHashSet<String>();
		/** support rooms only: {user_id, content (ModelChatContent JSON), time} */
		final List<String[]> messages = new ArrayList<String[]>();

		Room(String id) {
			this.id = id;
		}
	}

	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	private static long nextGroupId = 700001;
	private static long nextCid = 1;

	private ChatState() {
	}

	/** The chat user of a Mobo account or the GM; null for an unknown id. */
	static synchronized User user(String id) {
		if (id == null || (!SUPPORT_ID.equals(id) && MoboAccounts.byMoboId(id) == null)) {
			return null;
		}
		User u = users.get(id);
		if (u == null) {
			u = new User(id);
			users.put(id, u);
		}
		return u;
	}

	static String name(String id) {
		if (SUPPORT_ID.equals(id)) {
			return SUPPORT_NAME;
		}
		MoboAccounts.Account a = MoboAccounts.byMoboId(id);
		if (a == null) {
			return "";
		}
		return a.fullname.isEmpty() ? a.moboId : a.fullname;
	}

	static String avatar(String id) {
		MoboAccounts.Account a = MoboAccounts.byMoboId(id);
		return a == null ? "" : a.avatar;
	}

	static synchronized String newCid() {
		return System.currentTimeMillis() + "" + (nextCid++);
	}

	/** The 1-1 room id of two users, as the client makes it: the smaller id first. */
	static String pairRoomId(String a, String b) {
		return Long.parseLong(a) < Long.parseLong(b) ? a + "_" + b : b + "_" + a;
	}

	static synchronized Room room(String id) {
		return id == null ? null : rooms.get(id);
	}

	/** The 1-1 room of two users, made when first needed. */
	static synchronized Room pairRoom(String a, String b) {
		String id = pairRoomId(a, b);
		Room r = rooms.get(id);
		if (r == null) {
			r = new Room(id);
			r.members.add(a);
			r.members.add(b);
			r.isSupport = SUPPORT_ID.equals(a) || SUPPORT_ID.equals(b) ? 1 : 0;
			rooms.put(id, r);
		}
		return r;
	}

	static synchronized Room newGroup(String name, Set<String> members) {
		Room r = new Room(String.valueOf(nextGroupId++));
		r.name = name;
		r.isGroup = 1;
		r.members.addAll(members);
		rooms.put(r.id, r);
		return r;
	}

	static synchronized void removeRoom(String id) {
		rooms.remove(id);
	}

	static synchronized List<Room> groupPages() {
		List<Room> pages = new ArrayList<Room>();
		for (Room r : rooms.values()) {
			if (r.isPage == 1) {
				pages.add(r);
			}
		}
		return pages;
	}

	/** Opens a group page run by the Mobo account adminId (its admin is its first member). */
	public static synchronized String createGroupPage(String adminId, String name, int rate) {
		Set<String> members = new LinkedHashSet<String>();
		members.add(adminId);
		Room r = newGroup(name, members);
		r.isPage = 1;
		r.adminId = adminId;
		r.rate = rate;
		return r.id;
	}

	/** userId blocks blockedId: blockedId cannot put userId in a group nor reach him. */
	public static synchronized void block(String userId, String blockedId) {
		User u = user(userId);
		if (u != null) {
			u.blocked.add(blockedId);
		}
	}

	static synchronized boolean blocks(String userId, String otherId) {
		User u = users.get(userId);
		return u != null && u.blocked.contains(otherId);
	}

	/** The ids of the accounts whose phone is one of these numbers ("0..." or "84..."). */
	static List<String[]> matchPhones(List<String> phones) {
		List<String[]> found = new ArrayList<String[]>();
		for (String phone : phones) {
			MoboAccounts.Account a = MoboAccounts.byPhone(phone, "84");
			if (a != null) {
				found.add(new String[] {a.moboId, phone});
			}
		}
		return found;
	}

	static synchronized List<User> allUsers() {
		return new ArrayList<User>(users.values());
	}
}
