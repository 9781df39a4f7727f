package vn.lanbevan.mobo.sdk.chat.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.db.DAO.DAOSession;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatRecent;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelGroupMember;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;

/**
 * Direct reads and writes of the chat database (the session opened by MoboSDK).
 */
public class DatabaseService {
    private static final String TAG = "DatabaseService";

    /** Chat messages shown per page. */
    private static final int PAGE_SIZE = 20;

    private static DAOSession session() {
        return MoboSDK.getInstance().getDaoSession();
    }

    public static List<DBModelFriend> getAllFriend() {
        DAOSession session = session();
        return session == null ? null : session.loadAllFriend();
    }

    public static List<DBModelGroupMember> getAllGroupMember() {
        DAOSession session = session();
        return session == null ? null : session.loadAllGroupMember();
    }

    public static List<DBModelChatRecent> getAllChatRecent() {
        DAOSession session = session();
        return session == null ? null : session.loadAllChatRecent();
    }

    public static List<DBModelMoboAdmin> getAllMoboAdmin() {
        DAOSession session = session();
        return session == null ? null : session.loadAllMoboAdmin();
    }

    public static List<DBModelMoboMessage> getAllMoboMessage() {
        DAOSession session = session();
        return session == null ? null : session.loadAllMoboMessage();
    }

    public static void addOrUpdateChatMessage(DBModelChatMessage message) {
        DAOSession session = session();
        if (session != null) {
            if (message.getCid() != null) {
                session.deleteChatMessage("CID = ?", new String[]{message.getCid()});
            }
            session.insertOrReplace(message);
        }
    }

    public static void deleteChatMessageByGroupId(String groupId) {
        DAOSession session = session();
        if (session != null) {
            session.deleteChatMessage("GROUP_ID = ?", new String[]{groupId});
        }
    }

    public static void deleteChatMessageByCid(String cid) {
        DAOSession session = session();
        if (session != null) {
            session.deleteChatMessage("CID = ?", new String[]{cid});
        }
    }

    /**
     * The newest (offset + 20) messages of a room, oldest first.
     *
     * @param offset "0" for the first page, else the number of messages already shown
     */
    public static List<DBModelChatMessage> getChatMessageByGroupId(String groupId, String offset) {
        List<DBModelChatMessage> result = new ArrayList<DBModelChatMessage>();
        DAOSession session = session();
        if (session == null) {
            return result;
        }
        int shown = 0;
        try {
            shown = Integer.parseInt(offset);
        } catch (NumberFormatException e) {
            LogManager.getInstance().error(TAG, "getChatMessageByGroupId offset: " + offset);
        }
        ModelManagement.getInstance().updateDBChatMessage();
        List<DBModelChatMessage> rows = session.queryChatMessage("GROUP_ID = ?", new String[]{groupId},
                "_id DESC", String.valueOf(shown + PAGE_SIZE));
        Collections.reverse(rows);
        for (DBModelChatMessage row : rows) {
            result.add(ModelManagement.getInstance().cachedChatMessage(row));
        }
        return result;
    }

    /**
     * The newest message of a room, or null.
     */
    public static DBModelChatMessage getLastChatMessage(String groupId) {
        DAOSession session = session();
        if (session == null) {
            return null;
        }
        ModelManagement.getInstance().updateDBChatMessage();
        List<DBModelChatMessage> rows = session.queryChatMessage("GROUP_ID = ?", new String[]{groupId},
                "_id DESC", "1");
        return rows.isEmpty() ? null : ModelManagement.getInstance().cachedChatMessage(rows.get(0));
    }
}
