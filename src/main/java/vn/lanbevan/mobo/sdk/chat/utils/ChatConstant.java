/*
 * Gathers the chat module's fixed values into one class of public static final fields: status and
 * connection codes, 0/1 flags, command names, message and avatar type numbers, negative codes held
 * as strings, and string keys. The class holds no state and no methods. Every field is a
 * compile-time constant, so Java copies its value into each class that reads it, and a changed
 * value only takes effect once those classes are recompiled.
 */
package vn.lanbevan.mobo.sdk.chat.utils;

public class ChatConstant {
    /**
     * Status codes 0 to 3 are ordinary states and the two error states are negative, so a sign
     * test separates them; 0 is also used by IS_NOT_GROUP and other fields, so a bare int does not
     * show which set it came from.
     */
    public static final int STATUS_USER_BLOCK = 0;
    public static final int STATUS_NOT_RECEIVE = 1;
    public static final int STATUS_RECEIVED = 2;
    public static final int STATUS_SENDING = 3;
    public static final int STATUS_DATA_ERROR = -1;
    public static final int STATUS_SYSTEM_ERROR = -2;

    /**
     * Each of these three pairs encodes a yes/no flag as 1 for yes and 0 for no.
     */
    public static final int IS_GROUP = 1;
    public static final int IS_NOT_GROUP = 0;

    public static final int IS_SUPPORT = 1;
    public static final int IS_NOT_SUPPORT = 0;

    public static final int IS_ADMIN = 1;
    public static final int IS_NOT_ADMIN = 0;

    /**
     * Spelling and case differ between these names (RemoveFriend, createGroup, synchat), so any
     * string compared with one must match its exact form.
     */
    public static final String CMD_REMOVE_FRIEND = "RemoveFriend";
    public static final String CMD_ACCEPT_FRIEND = "AcceptFriend";
    public static final String CMD_INVITE_FRIEND = "InviteFriend";
    public static final String CMD_ONLINE_FRIEND = "OnlFriend";
    public static final String CMD_OFFLINE_FRIEND = "OffFriend";
    public static final String CMD_SYSTEM_MESSAGE = "SystemMessage";
    public static final String CMD_SYNC_CHAT = "synchat";
    public static final String CMD_CREATE_GROUP = "createGroup";
    public static final String CMD_DELIVER = "deliver";
    public static final String CMD_PING_OK = "pingOK";
    public static final String CMD_CHAT = "chat";
    public static final String CMD_GROUP_ADDED = "groupAdded";
    public static final String CMD_DELETE_MESSAGE = "deletemessage";
    public static final String CMD_ADD_USER_TO_GROUP = "addUserToGroup";
    public static final String CMD_LEAVE_GROUP = "leaveGroup";
    public static final String CMD_CHANGE_GROUP_INFO = "changeGroupInfo";
    public static final String CMD_GROUP_INFO_CHANGED = "groupInfoChanged";

    public static final String CMD_USER_JOIN_GROUP = "userJoinGroup";

    public static final String CMD_USER_LEAVE_GROUP = "userLeaveGroup";

    public static final String CMD_JOIN_GROUP_PAGE = "joinGroupPage";

    public static final String CMD_REMOVE_USER_FROM_GROUP_PAGE = "removeUserFromGroupPage";

    public static final String CMD_USER_REMOVE_FROM_GROUP_PAGE = "userBeenRemoveFromGroupPage";

    public static final String CMD_CREATE_GROUP_PAGE = "createGroupPage";

    public static final String CMD_APPLY_USER_JOIN_GROUP_PAGE = "applyUserJoinGroupPage";

    public static final int GROUP_GENERAL = 0;

    public static final int GROUP_PAGE = 1;

    /**
     * The TYPE_ fields together use each number from 0 to 7 exactly once, so a new type needs a
     * number outside that range.
     */
    public static final int TYPE_MESSAGE_NAME = 2;
    public static final int TYPE_RECEIVER = 1;
    public static final int TYPE_SENDER = 0;
    public static final int TYPE_OTHER = 6;

    /**
     * Action types are numeric strings, not ints, so they compare as text: "1" equals
     * ACT_TYPE_HTML, but the int 1 does not.
     */
    public static final String ACT_TYPE_HTML = "1";
    public static final String ACT_TYPE_GAME = "2";
    public static final String ACT_TYPE_GROUP = "3";
    public static final String ACT_TYPE_EVENT = "4";

    public static final int TYPE_CHANGE_GROUP_INFO = 5;

    public static final int TYPE_ADD = 4;

    public static final int TYPE_GM_DONE = 7;

    public static final int TYPE_LEAVE = 3;

    public static final String RECENT_GROUP_SINGLE = "Single";
    public static final String RECENT_GROUP_GROUP = "Group";
    public static final String RECENT_GROUP_GM = "Support";

    public static final String MOBO_PACKAGE_NAME = "vn.me.mobo";

    /**
     * Avatar codes fill 100 to 105 with no gaps, but the page-group avatar takes 105, after the
     * admin one, rather than following AVATAR_GROUP.
     */
    public static final int AVATAR_GROUP = 100;
    public static final int AVATAR_GROUP_PAGE = 105;
    public static final int AVATAR_UNFRIEND = 101;
    public static final int AVATAR_ONLINE = 102;
    public static final int AVATAR_OFFLINE = 103;
    public static final int AVATAR_ADMIN = 104;

    public static final String CURRENT_CHAT_USER_ID = "current_chat_user_id";

    public static final String NOTIFICATION_CHAT = "CHAT";
    public static final String NOTIFICATION_LOGIN = "LOGIN";
    public static final String NOTIFICATION_LOGOUT = "LOGOUT";
    public static final String NOTIFICATION_NON_UNREAD = "NON_UNREAD";

    /**
     * These codes are negative numbers written as strings, so they match only the exact text, such
     * as "-9", not "-09" or an int.
     */
    public static final String SERVER_MAINTAIN = "-1000";
    public static final String CANT_DECRYPT_DATA = "-9";
    public static final String NOT_LOGGED_IN = "-7";
    public static final String NOT_FOUND_API = "-12";
    public static final String NO_MOBO_SERVICE_ID = "-10";

    /**
     * Connection states run 0 to 3, with CONNECTION_LOST at 0.
     */
    public static final int CONNECTION_LOST = 0;
    public static final int CONNECTION_DONE = 1;
    public static final int CONNECTION_DOING = 2;
    public static final int CONNECTION_CLOSE = 3;

    public static final String NUMBER_OF_CHAT = "number_of_chat";
    public static final String NUMBER_OF_GM_CHAT = "number_of_gm_chat";

    public static final String UPLOAD_CONTACT = "upload_contact";

    public static final String GM_SUPPORT_DONE = "<server_notify>issue done";

    public static final String SESSION_ID = "session_id";

    /**
     * MOBO_ADMIN and LIST_GM_ID both hold "2", and MOBO_ASSISTANT and LIST_GROUP_ID both hold "1",
     * so equal text alone does not tell these fields apart.
     */
    public static final String MOBO_ASSISTANT = "1";
    public static final String MOBO_ADMIN = "2";

    public static final String LIST_GM_ID = "2";
    public static final String LIST_GROUP_ID = "1";

    public static final int RECENT_TIMER = 3000;

    public static final int FRIEND_LIST_LIMIT = 10;
}
