package vn.lanbevan.mobo.sdk.chat.db.DAO;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;

/**
 * Reads and writes the six chat tables.
 */
public class DAOSession {

    static final String TABLE_CHAT_MESSAGE = "DBMODEL_CHAT_MESSAGE";
    static final String TABLE_CHAT_RECENT = "DBMODEL_CHAT_RECENT";
    static final String TABLE_FRIEND = "DBMODEL_FRIEND";
    static final String TABLE_GROUP_MEMBER = "DBMODEL_GROUP_MEMBER";
    static final String TABLE_MOBO_ADMIN = "DBMODEL_MOBO_ADMIN";
    static final String TABLE_MOBO_MESSAGE = "DBMODEL_MOBO_MESSAGE";
    static final String[] ALL_TABLES = {TABLE_CHAT_MESSAGE, TABLE_CHAT_RECENT, TABLE_FRIEND,
            TABLE_GROUP_MEMBER, TABLE_MOBO_ADMIN, TABLE_MOBO_MESSAGE};

    private final SQLiteDatabase db;

    DAOSession(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Deletes every row of every chat table.
     */
    public synchronized void clearData() {
        db.beginTransaction();
        try {
            for (String table : ALL_TABLES) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- chat message ----

    public synchronized void insertOrReplace(DBModelChatMessage m) {
        ContentValues v = new ContentValues();
        if (m.getId() != null) {
            v.put("_id", m.getId());
        }
        v.put("MESSAGE", m.getMessage());
        v.put("FROM_USER_ID", m.getFromUserId());
        v.put("GROUP_ID", m.getGroupId());
        v.put("TIME_CHAT", m.getTimeChat());
        v.put("DATE_CHAT", m.getDateChat());
        v.put("IS_GROUP", m.getIsGroup());
        v.put("CID", m.getCid());
        v.put("TYPE", m.getType());
        v.put("STATUS", m.getStatus());
        long rowId = db.insertWithOnConflict(TABLE_CHAT_MESSAGE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        if (m.getId() == null && rowId != -1) {
            m.setId(rowId);
        }
    }

    public synchronized List<DBModelChatMessage> queryChatMessage(String selection, String[] args,
                                                                  String orderBy, String limit) {
        List<DBModelChatMessage> list = new ArrayList<DBModelChatMessage>();
        Cursor c = db.query(TABLE_CHAT_MESSAGE, null, selection, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                list.add(new DBModelChatMessage(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("MESSAGE")),
                        c.getString(c.getColumnIndexOrThrow("FROM_USER_ID")),
                        c.getString(c.getColumnIndexOrThrow("GROUP_ID")),
                        c.getString(c.getColumnIndexOrThrow("TIME_CHAT")),
                        c.getString(c.getColumnIndexOrThrow("DATE_CHAT")),
                        c.getInt(c.getColumnIndexOrThrow("IS_GROUP")),
                        c.getString(c.getColumnIndexOrThrow("CID")),
                        c.getInt(c.getColumnIndexOrThrow("TYPE")),
                        c.getInt(c.getColumnIndexOrThrow("STATUS"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteChatMessage(String whereClause, String[] args) {
        db.delete(TABLE_CHAT_MESSAGE, whereClause, args);
    }

    // ---- chat recent ----

    public synchronized void insertOrReplace(DBModelChatRecent r) {
        ContentValues v = new ContentValues();
        if (r.getId() != null) {
            v.put("_id", r.getId());
        }
        v.put("GROUP_ID", r.getGroupId());
        v.put("LAST_MESSAGE", r.getLastMessage());
        v.put("LAST_MESSAGE_TIME", r.getLastMessageTime());
        v.put("LAST_MESSAGE_DATE", r.getLastMessageDate());
        v.put("LAST_TIME", r.getLastTime());
        v.put("NAME", r.getName());
        v.put("IS_READ", r.getIsRead());
        v.put("USER_ID", r.getUserId());
        v.put("IS_ADMIN", r.getIsAdmin());
        long rowId = db.insertWithOnConflict(TABLE_CHAT_RECENT, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        if (r.getId() == null && rowId != -1) {
            r.setId(rowId);
        }
    }

    public synchronized List<DBModelChatRecent> loadAllChatRecent() {
        List<DBModelChatRecent> list = new ArrayList<DBModelChatRecent>();
        Cursor c = db.query(TABLE_CHAT_RECENT, null, null, null, null, null, "LAST_TIME DESC");
        try {
            while (c.moveToNext()) {
                list.add(new DBModelChatRecent(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("GROUP_ID")),
                        c.getString(c.getColumnIndexOrThrow("LAST_MESSAGE")),
                        c.getString(c.getColumnIndexOrThrow("LAST_MESSAGE_TIME")),
                        c.getString(c.getColumnIndexOrThrow("LAST_MESSAGE_DATE")),
                        c.getLong(c.getColumnIndexOrThrow("LAST_TIME")),
                        c.getString(c.getColumnIndexOrThrow("NAME")),
                        c.getInt(c.getColumnIndexOrThrow("IS_READ")),
                        c.getString(c.getColumnIndexOrThrow("USER_ID")),
                        c.getInt(c.getColumnIndexOrThrow("IS_ADMIN"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteChatRecentByGroupId(String groupId) {
        db.delete(TABLE_CHAT_RECENT, "GROUP_ID = ?", new String[]{groupId});
    }

    // ---- friend ----

    public synchronized void insertOrReplace(DBModelFriend f) {
        ContentValues v = new ContentValues();
        v.put("_id", f.getId());
        v.put("FRIEND", f.getFriend());
        v.put("SESSION_ID", f.getSessionId());
        v.put("IS_LOADED", f.getIsLoaded());
        db.insertWithOnConflict(TABLE_FRIEND, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<DBModelFriend> loadAllFriend() {
        List<DBModelFriend> list = new ArrayList<DBModelFriend>();
        Cursor c = db.query(TABLE_FRIEND, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                DBModelFriend f = new DBModelFriend(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("FRIEND")),
                        c.getString(c.getColumnIndexOrThrow("SESSION_ID")));
                f.setIsLoaded(c.getInt(c.getColumnIndexOrThrow("IS_LOADED")));
                list.add(f);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- group member ----

    public synchronized void insertOrReplace(DBModelGroupMember g) {
        ContentValues v = new ContentValues();
        if (g.getId() != null) {
            v.put("_id", g.getId());
        }
        v.put("GROUP_ID", g.getGroupId());
        v.put("NAME", g.getName());
        v.put("AVATAR", g.getAvatar());
        v.put("MEMBERS", g.getMembers());
        v.put("IS_GROUP", g.getIsGroup());
        v.put("SESSION_ID", g.getSessionId());
        v.put("IS_PAGE", g.getIsPage());
        v.put("IS_SUPPORT", g.getIsSupport());
        long rowId = db.insertWithOnConflict(TABLE_GROUP_MEMBER, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        if (g.getId() == null && rowId != -1) {
            g.setId(rowId);
        }
    }

    public synchronized List<DBModelGroupMember> loadAllGroupMember() {
        List<DBModelGroupMember> list = new ArrayList<DBModelGroupMember>();
        Cursor c = db.query(TABLE_GROUP_MEMBER, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(new DBModelGroupMember(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("GROUP_ID")),
                        c.getString(c.getColumnIndexOrThrow("NAME")),
                        c.getString(c.getColumnIndexOrThrow("AVATAR")),
                        c.getString(c.getColumnIndexOrThrow("MEMBERS")),
                        c.getInt(c.getColumnIndexOrThrow("IS_GROUP")),
                        c.getString(c.getColumnIndexOrThrow("SESSION_ID")),
                        c.getInt(c.getColumnIndexOrThrow("IS_PAGE")),
                        c.getInt(c.getColumnIndexOrThrow("IS_SUPPORT"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteGroupMemberByGroupId(String groupId) {
        db.delete(TABLE_GROUP_MEMBER, "GROUP_ID = ?", new String[]{groupId});
    }

    // ---- mobo admin ----

    public synchronized void insertOrReplace(DBModelMoboAdmin a) {
        ContentValues v = new ContentValues();
        v.put("ADMIN_ID", a.getAdminId());
        v.put("FULLNAME", a.getFullname());
        v.put("AVATAR", a.getAvatar());
        v.put("IS_GROUP", a.getIsGroup());
        v.put("IS_SUPPORT", a.getIsSupport());
        v.put("IS_PAGE", a.getIsPage());
        v.put("IS_READ", a.getIsRead());
        v.put("IS_SHOWN", a.getIsShown());
        db.insertWithOnConflict(TABLE_MOBO_ADMIN, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<DBModelMoboAdmin> loadAllMoboAdmin() {
        List<DBModelMoboAdmin> list = new ArrayList<DBModelMoboAdmin>();
        Cursor c = db.query(TABLE_MOBO_ADMIN, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(new DBModelMoboAdmin(c.getString(c.getColumnIndexOrThrow("ADMIN_ID")),
                        c.getString(c.getColumnIndexOrThrow("FULLNAME")),
                        c.getString(c.getColumnIndexOrThrow("AVATAR")),
                        c.getString(c.getColumnIndexOrThrow("IS_GROUP")),
                        c.getString(c.getColumnIndexOrThrow("IS_SUPPORT")),
                        c.getString(c.getColumnIndexOrThrow("IS_PAGE")),
                        c.getInt(c.getColumnIndexOrThrow("IS_READ")),
                        c.getInt(c.getColumnIndexOrThrow("IS_SHOWN"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- mobo message ----

    public synchronized void insertOrReplace(DBModelMoboMessage m) {
        // one row per cid
        if (m.getCid() != null) {
            db.delete(TABLE_MOBO_MESSAGE, "CID = ?", new String[]{m.getCid()});
        }
        ContentValues v = new ContentValues();
        if (m.getId() != null) {
            v.put("_id", m.getId());
        }
        v.put("USER_ID", m.getUserId());
        v.put("FULLNAME", m.getFullname());
        v.put("AVATAR", m.getAvatar());
        v.put("GROUP_ID", m.getGroupId());
        v.put("MESSAGE", m.getMessage());
        v.put("TIME", m.getTime());
        v.put("CID", m.getCid());
        v.put("ACTIVITY_TYPE", m.getActivityType());
        v.put("IS_LAST", m.getIsLast());
        long rowId = db.insertWithOnConflict(TABLE_MOBO_MESSAGE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        if (m.getId() == null && rowId != -1) {
            m.setId(rowId);
        }
    }

    public synchronized List<DBModelMoboMessage> loadAllMoboMessage() {
        List<DBModelMoboMessage> list = new ArrayList<DBModelMoboMessage>();
        Cursor c = db.query(TABLE_MOBO_MESSAGE, null, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                list.add(new DBModelMoboMessage(c.getLong(c.getColumnIndexOrThrow("_id")),
                        c.getString(c.getColumnIndexOrThrow("USER_ID")),
                        c.getString(c.getColumnIndexOrThrow("FULLNAME")),
                        c.getString(c.getColumnIndexOrThrow("AVATAR")),
                        c.getString(c.getColumnIndexOrThrow("GROUP_ID")),
                        c.getString(c.getColumnIndexOrThrow("MESSAGE")),
                        c.getString(c.getColumnIndexOrThrow("TIME")),
                        c.getString(c.getColumnIndexOrThrow("CID")),
                        c.getString(c.getColumnIndexOrThrow("ACTIVITY_TYPE")),
                        c.getInt(c.getColumnIndexOrThrow("IS_LAST"))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void deleteMoboMessageByCid(String cid) {
        db.delete(TABLE_MOBO_MESSAGE, "CID = ?", new String[]{cid});
    }
}
