/*
 * Shows an error dialog after adding users to a chat group fails, choosing the message from the
 * error code it was built with; updateAddFriendFail posts it to the UI thread. Every shown case
 * uses the same title resource. Codes 0 and -1 through -4 each have a fixed message, code 2 puts
 * the failing name inside a sentence, and any other code shows nothing.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.util.DialogManager;

/**
 * Holds the code and name captured on the calling thread so run can use them later on the UI
 * thread.
 */
final class AddFriendFailDialogRunnable implements Runnable {
	final int errorCode;
/**
 * Only read for code 2; if it is null the message contains the text "null".
 */
final String errorName;

	AddFriendFailDialogRunnable(int errorCode, String errorName) {
	this.errorCode = errorCode;
	this.errorName = errorName;
}

	@Override
	public void run() {

		// Every message, title and button label is read from the host activity's resources at the
		// time run executes, so MoboSDK must hold an activity then.
		switch (errorCode) {
		case 0:
			DialogManager
					.getInstance()
					.showMessage(
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_add_user_to_group_error_code_0),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_setting_delete_messsage_title),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.common_title_ok));

			break;
		// Builds the message as start text, then the name padded by one space on each side, then
		// end text; a name "abc" gives start + " abc " + end.
		case 2:
			String msg1 = MoboSDK
					.getInstance()
					.getActivity()
					.getResources()
					.getString(
							ResourceIds2.menu_chat_setting_add_user_content_error_start);
			String msg2 = " " + errorName + " ";
			String msg3 = MoboSDK
					.getInstance()
					.getActivity()
					.getResources()
					.getString(
							ResourceIds2.menu_chat_setting_add_user_content_error_end);

			// This case takes its button label from a different resource than the other cases.
			DialogManager
					.getInstance()
					.showMessage(
							msg1 + msg2 + msg3,
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_setting_delete_messsage_title),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.UpdateVersion_dialog_button_ok));

			break;
		// Codes -1 to -4 map to message resources ending in the same digit without the sign.
		case -1:
			DialogManager
					.getInstance()
					.showMessage(
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_add_user_to_group_error_code_1),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_setting_delete_messsage_title),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.common_title_ok));
			break;
		case -2:
			DialogManager
					.getInstance()
					.showMessage(
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_add_user_to_group_error_code_2),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_setting_delete_messsage_title),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.common_title_ok));
			break;
		case -3:
			DialogManager
					.getInstance()
					.showMessage(
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_add_user_to_group_error_code_3),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_setting_delete_messsage_title),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.common_title_ok));
			break;

		case -4:
			DialogManager
					.getInstance()
					.showMessage(
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_add_user_to_group_error_code_4),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.menu_chat_setting_delete_messsage_title),
							MoboSDK.getInstance()
									.getActivity()
									.getResources()
									.getString(
											ResourceIds2.common_title_ok));
			break;
		// Unlisted codes, including 1, are ignored without any dialog.
		default:
			break;
		}

	}
}
