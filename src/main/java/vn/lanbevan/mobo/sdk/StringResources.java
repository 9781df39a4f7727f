package vn.lanbevan.mobo.sdk;

/** String resources of the Mobo SDK chat and billing. */
public final class StringResources {

public static final int CHAT_CONNECTION_CONNECTING = R.string.CHAT_CONNECTION_CONNECTING;
public static final int CHAT_CONNECTION_FAIL = R.string.CHAT_CONNECTION_FAIL;
public static final int CHAT_CONNECTION_RECONNECT = R.string.CHAT_CONNECTION_RECONNECT;
public static final int CHAT_ERROR_CREATE_GROUP_FAIL = R.string.CHAT_ERROR_CREATE_GROUP_FAIL;
public static final int google_inapp_public_key = R.string.google_inapp_public_key;
public static final int menu_chat_compose_friend_search_hint = R.string.menu_chat_compose_friend_search_hint;
public static final int menu_chat_compose_message_button = R.string.menu_chat_compose_message_button;
public static final int menu_chat_compose_message_title = R.string.menu_chat_compose_message_title;
public static final int menu_chat_no_message_title = R.string.menu_chat_no_message_title;
public static final int menu_chat_notify_connected = R.string.menu_chat_notify_connected;
public static final int menu_chat_notify_connecting = R.string.menu_chat_notify_connecting;
public static final int menu_chat_notify_lost_connection = R.string.menu_chat_notify_lost_connection;
public static final int menu_chat_setting = R.string.menu_chat_setting;
public static final int menu_chat_setting_delete_messsage_cancel = R.string.menu_chat_setting_delete_messsage_cancel;
public static final int menu_chat_setting_delete_messsage_content = R.string.menu_chat_setting_delete_messsage_content;
public static final int menu_chat_setting_delete_messsage_ok = R.string.menu_chat_setting_delete_messsage_ok;
public static final int menu_chat_setting_delete_messsage_title = R.string.menu_chat_setting_delete_messsage_title;
public static final int menu_chat_setting_members = R.string.menu_chat_setting_members;

}
