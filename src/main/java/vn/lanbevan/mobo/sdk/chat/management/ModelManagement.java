package vn.lanbevan.mobo.sdk.chat.management;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.db.DAO.DAOSession;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;

/**
 * In-memory cache of the chat database. The getters hand back the cached objects themselves,
 * so a change made on a returned object is kept; everything is written to the database by
 * forceUpdateDB() (chat messages also by updateDBChatMessage()).
 */
public class ModelManagement {
    private static final String TAG = "ModelManagement";

    private static ModelManagement instance;

    private final Map<Long, DBModelFriend> friends = new LinkedHashMap<Long, DBModelFriend>();
    private final Map<String, DBModelGroupMember> groupMembers = new LinkedHashMap<String, DBModelGroupMember>();
    private final Map<String, DBModelChatRecent> chatRecents = new LinkedHashMap<String, DBModelChatRecent>();
    private final Map<String, DBModelMoboAdmin> moboAdmins = new LinkedHashMap<String, DBModelMoboAdmin>();
    private final Map<String, DBModelMoboMessage> moboMessages = new LinkedHashMap<String, DBModelMoboMessage>();
    // chat messages handed out or added, by cid; the dirty ones are not in the database yet
    private final Map<String, DBModelChatMessage> chatMessages = new LinkedHashMap<String, DBModelChatMessage>();
    private final Set<String> dirtyChatMessages = new HashSet<String>();

    // rows removed from the cache that must also leave the database
    private final Set<String> removedGroupMembers = new HashSet<String>();
    private final Set<String> removedChatRecents = new HashSet<String>();
    private final Set<String> removedMoboMessages = new HashSet<String>();

    public static synchronized ModelManagement getInstance() {
        if (instance == null) {
            instance = new ModelManagement();
        }
        return instance;
    }

    private ModelManagement() {
    }

    private static DAOSession session() {
        return MoboSDK.getInstance().getDaoSession();
    }

    /**
     * Empties the cache (it is filled again with the load...List methods).
     */
    public synchronized void refresh() {
        friends.clear();
        groupMembers.clear();
        chatRecents.clear();
        moboAdmins.clear();
        moboMessages.clear();
        chatMessages.clear();
        dirtyChatMessages.clear();
        removedGroupMembers.clear();
        removedChatRecents.clear();
        removedMoboMessages.clear();
    }

    // ---- load from database ----

    public synchronized void loadFriendList(List<DBModelFriend> list) {
        for (DBModelFriend f : list) {
            friends.put(f.getId(), f);
        }
    }

    public synchronized void loadGroupMemberList(List<DBModelGroupMember> list) {
        for (DBModelGroupMember g : list) {
            groupMembers.put(g.getGroupId(), g);
        }
    }

    public synchronized void loadChatRecentList(List<DBModelChatRecent> list) {
        for (DBModelChatRecent r : list) {
            chatRecents.put(r.getGroupId(), r);
        }
    }

    public synchronized void loadMoboAdminList(List<DBModelMoboAdmin> list) {
        for (DBModelMoboAdmin a : list) {
            moboAdmins.put(a.getAdminId(), a);
        }
    }

    public synchronized void loadMoboMessageList(List<DBModelMoboMessage> list) {
        for (DBModelMoboMessage m : list) {
            moboMessages.put(m.getCid(), m);
        }
    }

    // ---- save to database ----

    /**
     * Writes every cached row to the database and deletes the removed ones.
     */
    public synchronized void forceUpdateDB() {
        DAOSession session = session();
        if (session == null) {
            return;
        }
        try {
            for (String groupId : removedGroupMembers) {
                session.deleteGroupMemberByGroupId(groupId);
            }
            removedGroupMembers.clear();
            for (String groupId : removedChatRecents) {
                session.deleteChatRecentByGroupId(groupId);
            }
            removedChatRecents.clear();
            for (String cid : removedMoboMessages) {
                session.deleteMoboMessageByCid(cid);
            }
            removedMoboMessages.clear();

            for (DBModelFriend f : friends.values()) {
                session.insertOrReplace(f);
            }
            for (DBModelGroupMember g : groupMembers.values()) {
                // one row per room: a newer object may carry a new id
                session.deleteGroupMemberByGroupId(g.getGroupId());
                session.insertOrReplace(g);
            }
            for (DBModelChatRecent r : chatRecents.values()) {
                session.deleteChatRecentByGroupId(r.getGroupId());
                session.insertOrReplace(r);
            }
            for (DBModelMoboAdmin a : moboAdmins.values()) {
                session.insertOrReplace(a);
            }
            for (DBModelMoboMessage m : moboMessages.values()) {
                session.insertOrReplace(m);
            }
            updateDBChatMessage();
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "forceUpdateDB Error: " + e.getMessage());
        }
    }

    /**
     * Writes the chat messages that are only in memory to the database.
     */
    public synchronized void updateDBChatMessage() {
        DAOSession session = session();
        if (session == null || dirtyChatMessages.isEmpty()) {
            return;
        }
        try {
            for (String cid : dirtyChatMessages) {
                DBModelChatMessage m = chatMessages.get(cid);
                if (m != null) {
                    if (m.getCid() != null) {
                        session.deleteChatMessage("CID = ?", new String[]{m.getCid()});
                    }
                    session.insertOrReplace(m);
                }
            }
            dirtyChatMessages.clear();
        } catch (Exception e) {
            LogManager.getInstance().error(TAG, "updateDBChatMessage Error: " + e.getMessage());
        }
    }

    // ---- friend ----

    public synchronized DBModelFriend getFriend(Long id) {
        return friends.get(id);
    }

    public synchronized void addOrUpdateFriend(DBModelFriend friend) {
        friends.put(friend.getId(), friend);
    }

    // ---- group member ----

    public synchronized DBModelGroupMember getGroupMember(String groupId) {
        return groupMembers.get(groupId);
    }

    public synchronized void addOrUpdateGroupMember(DBModelGroupMember groupMember) {
        groupMembers.put(groupMember.getGroupId(), groupMember);
        removedGroupMembers.remove(groupMember.getGroupId());
    }

    public synchronized void removeGroupMember(String groupId) {
        groupMembers.remove(groupId);
        removedGroupMembers.add(groupId);
    }

    // ---- chat recent ----

    public synchronized DBModelChatRecent getChatRecent(String groupId) {
        return chatRecents.get(groupId);
    }

    public synchronized void addOrUpdateChatRecent(DBModelChatRecent recent) {
        chatRecents.put(recent.getGroupId(), recent);
        removedChatRecents.remove(recent.getGroupId());
    }

    /**
     * Puts the support room (ModelMoboChat.toSystemMessageDB) among the recent chats; a row it has keeps its last message.
     */
    public synchronized void addOrUpdateSystemChatMessage(DBModelChatRecent support) {
        DBModelChatRecent recent = chatRecents.get(support.getGroupId());
        if (recent != null) {
            support.setLastMessage(recent.getLastMessage());
        }
        addOrUpdateChatRecent(support);
    }

    public synchronized void removeChatRecent(String groupId) {
        chatRecents.remove(groupId);
        removedChatRecents.add(groupId);
    }

    /**
     * Puts every recent chat into the given list (its old content is dropped).
     */
    public synchronized void getListChatRecent(List<DBModelChatRecent> list) {
        list.clear();
        list.addAll(chatRecents.values());
    }

    // ---- mobo admin ----

    public synchronized DBModelMoboAdmin getMoboAdmin(String adminId) {
        return moboAdmins.get(adminId);
    }

    public synchronized void addOrUpdateMoboAdmin(DBModelMoboAdmin admin) {
        moboAdmins.put(admin.getAdminId(), admin);
    }

    // ---- mobo message ----

    public synchronized DBModelMoboMessage getMoboMessage(String cid) {
        return moboMessages.get(cid);
    }

    public synchronized void addOrUpdateMoboMessage(DBModelMoboMessage message) {
        moboMessages.put(message.getCid(), message);
        removedMoboMessages.remove(message.getCid());
    }

    public synchronized void removeMoboMessage(String cid) {
        moboMessages.remove(cid);
        removedMoboMessages.add(cid);
    }

    public synchronized void removeMoboMessageByCids(List<String> cids) {
        for (String cid : cids) {
            removeMoboMessage(cid);
        }
    }

    public synchronized void removeAllMoboMessage(String groupId) {
        Iterator<DBModelMoboMessage> it = moboMessages.values().iterator();
        while (it.hasNext()) {
            DBModelMoboMessage m = it.next();
            if (groupId.equals(m.getGroupId())) {
                it.remove();
                removedMoboMessages.add(m.getCid());
            }
        }
    }

    public synchronized List<DBModelMoboMessage> getListMoboMessage() {
        return new ArrayList<DBModelMoboMessage>(moboMessages.values());
    }

    /**
     * The message of the room marked as last, or else its newest one.
     */
    public synchronized DBModelMoboMessage getLastMoboMessage(String groupId) {
        DBModelMoboMessage newest = null;
        for (DBModelMoboMessage m : moboMessages.values()) {
            if (!groupId.equals(m.getGroupId())) {
                continue;
            }
            if (m.getIsLast() == 1) {
                return m;
            }
            if (newest == null || idOf(m) > idOf(newest)) {
                newest = m;
            }
        }
        return newest;
    }

    /**
     * The newest message left in the room (after the last one was deleted), or null.
     */
    public synchronized DBModelMoboMessage getSecondLastMoboMessage(String groupId) {
        DBModelMoboMessage newest = null;
        for (DBModelMoboMessage m : moboMessages.values()) {
            if (groupId.equals(m.getGroupId()) && (newest == null || idOf(m) > idOf(newest))) {
                newest = m;
            }
        }
        return newest;
    }

    private static long idOf(DBModelMoboMessage m) {
        return m.getId() == null ? 0L : m.getId();
    }

    // ---- chat message ----

    public synchronized void addOrUpdateChatMessage(DBModelChatMessage message) {
        String cid = keyOf(message);
        if (!chatMessages.containsKey(cid) && message.getId() != null) {
            // ids are receive times and the row key: messages received in the same millisecond get the next ones
            if (message.getId() <= lastChatMessageId) message.setId(lastChatMessageId + 1);
            lastChatMessageId = message.getId();
        }
        chatMessages.put(cid, message);
        dirtyChatMessages.add(cid);
    }

    private long lastChatMessageId;

    public synchronized DBModelChatMessage getChatMessage(String cid) {
        DBModelChatMessage m = chatMessages.get(cid);
        if (m == null && cid != null) {
            m = fromDatabase("CID = ?", new String[]{cid});
        }
        return m;
    }

    /**
     * A message of the room by its id or cid (an own message has cid == id).
     */
    public synchronized DBModelChatMessage getChatMessage(String groupId, String idOrCid) {
        DBModelChatMessage m = chatMessages.get(idOrCid);
        if (m != null && (groupId == null || groupId.equals(m.getGroupId()))) {
            return m;
        }
        for (DBModelChatMessage c : chatMessages.values()) {
            if (c.getId() != null && String.valueOf(c.getId()).equals(idOrCid)
                    && (groupId == null || groupId.equals(c.getGroupId()))) {
                return c;
            }
        }
        return fromDatabase("GROUP_ID = ? AND (CID = ? OR _id = ?)", new String[]{groupId, idOrCid, idOrCid});
    }

    /**
     * Drops the message from memory and from the database.
     *
     * @return false if it was not in memory
     */
    public synchronized boolean removeChatMessage(String cid) {
        DBModelChatMessage m = chatMessages.remove(cid);
        dirtyChatMessages.remove(cid);
        DAOSession session = session();
        if (cid != null && session != null) {
            session.deleteChatMessage("CID = ?", new String[]{cid});
        }
        return m != null;
    }

    public synchronized void removeMessage(DBModelChatMessage message) {
        removeChatMessage(keyOf(message));
    }

    public synchronized void removeChatMessageByGroupId(String groupId) {
        Iterator<Map.Entry<String, DBModelChatMessage>> it = chatMessages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, DBModelChatMessage> e = it.next();
            if (groupId.equals(e.getValue().getGroupId())) {
                dirtyChatMessages.remove(e.getKey());
                it.remove();
            }
        }
    }

    /**
     * Used by DatabaseService: gives back the cached object of a row read from the database,
     * so that the same message is one object everywhere.
     */
    public synchronized DBModelChatMessage cachedChatMessage(DBModelChatMessage fromDb) {
        String cid = keyOf(fromDb);
        DBModelChatMessage cached = chatMessages.get(cid);
        if (cached != null) {
            return cached;
        }
        chatMessages.put(cid, fromDb);
        return fromDb;
    }

    private DBModelChatMessage fromDatabase(String selection, String[] args) {
        DAOSession session = session();
        if (session == null) {
            return null;
        }
        List<DBModelChatMessage> rows = session.queryChatMessage(selection, args, "_id DESC", "1");
        return rows.isEmpty() ? null : cachedChatMessage(rows.get(0));
    }

    private static String keyOf(DBModelChatMessage m) {
        return m.getCid() != null ? m.getCid() : String.valueOf(m.getId());
    }
}
