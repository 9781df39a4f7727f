package vn.lanbevan.mobo.sdk;

/** String resources of the Mobo SDK screens. */
public final class StringIds {

public static final int LayerActiveAccount_dialog_change_account_left_button = R.string.LayerActiveAccount_dialog_change_account_left_button;
public static final int LayerActiveAccount_dialog_change_account_right_button = R.string.LayerActiveAccount_dialog_change_account_right_button;
public static final int LayerActiveAccount_dialog_change_account_title = R.string.LayerActiveAccount_dialog_change_account_title;
public static final int LayerActivePhoneInvalid_dialog_change_account_button_left = R.string.LayerActivePhoneInvalid_dialog_change_account_button_left;
public static final int LayerActivePhone_dialog_phone_used_content_map_account = R.string.LayerActivePhone_dialog_phone_used_content_map_account;
public static final int LayerActivePhone_dialog_phone_used_content_map_account_confirm = R.string.LayerActivePhone_dialog_phone_used_content_map_account_confirm;
public static final int LayerActivePhone_dialog_phone_used_left_button = R.string.LayerActivePhone_dialog_phone_used_left_button;
public static final int LayerActivePhone_dialog_phone_used_right_button = R.string.LayerActivePhone_dialog_phone_used_right_button;
public static final int LayerActivePhone_dialog_phone_used_title = R.string.LayerActivePhone_dialog_phone_used_title;
public static final int LayerChangePassword_dialog_error_confirm_new_password = R.string.LayerChangePassword_dialog_error_confirm_new_password;
public static final int LayerChangePassword_dialog_error_new_password = R.string.LayerChangePassword_dialog_error_new_password;
public static final int LayerChangePassword_dialog_error_old_password = R.string.LayerChangePassword_dialog_error_old_password;
public static final int LayerChangePassword_dialog_error_password_not_match = R.string.LayerChangePassword_dialog_error_password_not_match;
public static final int LayerChangePassword_header = R.string.LayerChangePassword_header;
public static final int LayerCreateNewPassword_dialog_wrong_pin = R.string.LayerCreateNewPassword_dialog_wrong_pin;
public static final int LayerCreateNewPassword_dialog_wrong_pin_button = R.string.LayerCreateNewPassword_dialog_wrong_pin_button;
public static final int LayerCreateNewPassword_resend_pin = R.string.LayerCreateNewPassword_resend_pin;
public static final int LayerCreateNewPassword_title_mobo = R.string.LayerCreateNewPassword_title_mobo;
public static final int LayerGuestInputPhone_MoboId = R.string.LayerGuestInputPhone_MoboId;
public static final int LayerGuestInputPhone_title_mobo = R.string.LayerGuestInputPhone_title_mobo;
public static final int LayerSwitchAccount_dialog_content = R.string.LayerSwitchAccount_dialog_content;
public static final int LayerSwitchAccount_moboid = R.string.LayerSwitchAccount_moboid;
public static final int LayerUpdateUserInfo_dialog_image_content = R.string.LayerUpdateUserInfo_dialog_image_content;
public static final int LayerUpdateUserInfo_dialog_image_ok = R.string.LayerUpdateUserInfo_dialog_image_ok;
public static final int LayerUpdateUserInfo_dialog_image_title = R.string.LayerUpdateUserInfo_dialog_image_title;
public static final int common_title_ok = R.string.common_title_ok;
public static final int common_title_report = R.string.common_title_report;
public static final int error_dialog_button = R.string.error_dialog_button;
public static final int error_dialog_button_ok = R.string.error_dialog_button_ok;
public static final int error_dialog_button_try_again = R.string.error_dialog_button_try_again;
public static final int error_dialog_manual_active_title = R.string.error_dialog_manual_active_title;
public static final int error_dialog_map_account = R.string.error_dialog_map_account;
public static final int error_dialog_network_fail = R.string.error_dialog_network_fail;
public static final int error_dialog_title = R.string.error_dialog_title;
public static final int error_pass = R.string.error_pass;
public static final int error_server_not_found_api = R.string.error_server_not_found_api;
public static final int error_unknow = R.string.error_unknow;
public static final int layer_well_come_message_wellcome_no_replace = R.string.layer_well_come_message_wellcome_no_replace;
public static final int layer_well_come_message_wellcome_not_active = R.string.layer_well_come_message_wellcome_not_active;
public static final int menu_chat_account_level_fail = R.string.menu_chat_account_level_fail;
public static final int menu_chat_add_friend_title = R.string.menu_chat_add_friend_title;
public static final int menu_chat_admin_mobo_delete_confirm_message = R.string.menu_chat_admin_mobo_delete_confirm_message;
public static final int menu_chat_assistant_mobo_title = R.string.menu_chat_assistant_mobo_title;
public static final int menu_chat_compose_chat_other_media_message = R.string.menu_chat_compose_chat_other_media_message;
public static final int menu_chat_not_login = R.string.menu_chat_not_login;
public static final int menu_chat_notify_connected = R.string.menu_chat_notify_connected;
public static final int menu_chat_notify_connecting = R.string.menu_chat_notify_connecting;
public static final int menu_chat_notify_lost_connection = R.string.menu_chat_notify_lost_connection;
public static final int menu_chat_setting_delete_messsage_cancel = R.string.menu_chat_setting_delete_messsage_cancel;
public static final int menu_chat_setting_delete_messsage_ok = R.string.menu_chat_setting_delete_messsage_ok;
public static final int menu_chat_setting_delete_messsage_title = R.string.menu_chat_setting_delete_messsage_title;
public static final int toast_smartfox_cannot_connect_server = R.string.toast_smartfox_cannot_connect_server;
public static final int toast_smartfox_connect_success = R.string.toast_smartfox_connect_success;
public static final int toast_smartfox_connecting = R.string.toast_smartfox_connecting;
public static final int well_come_message_happy = R.string.well_come_message_happy;

}
