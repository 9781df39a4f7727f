/*
 * Shows the result dialog for a group-creation request according to its error code. Codes 0, -1,
 * -2 and -3 each show a one-button dialog made from string resources. Code 1 shows a two-button
 * network-error dialog whose cancel and retry listeners both only dismiss it. Code 2 builds a list
 * of blocked member names from the local friend store. It shows that list with an OK listener that
 * hides recent chats and refreshes the chat list. Any other code shows nothing.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import java.util.Arrays;
import java.util.List;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;

final class GroupCreateResultRunnable implements Runnable {
    /**
     * Result code; only 0, 1, 2, -1, -2 and -3 produce a dialog.
     */
    final int errorCode;
    /**
     * Read only for code 2, where it holds friend ids separated by ";", each parsed as a long.
     */
    final String listBlockedIds;
    GroupCreateResultRunnable(int errorCodeParam, String listBlockedIdsParam) {
        errorCode = errorCodeParam;
        listBlockedIds = listBlockedIdsParam;
    }

    @Override
    public void run() {
        switch (errorCode) {
            case 0:
                // The three-argument form gets the code-specific text first, the shared title
                // string second and the OK label third. Cases -1, -2 and -3 repeat this shape with
                // their own text.
                DialogManager
                        .getInstance()
                        .showDialog(
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_create_group_error_code_0),
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_delete_messsage_title),
                                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.common_title_ok));
                break;
            case 1:
                // Here the title string comes first and the network error text second. The cancel
                // and try-again labels follow, then one listener per button in the same order.
                DialogManager
                        .getInstance()
                        .showDialog(
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_delete_messsage_title),
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_add_user_content_error_network),
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_delete_messsage_cancel),
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.error_dialog_button_try_again),
                                new ErrorDialogCancelListener(this),
                                new ErrorDialogRetryListener(this));
                break;
            case -1:
                DialogManager
                        .getInstance()
                        .showDialog(
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_create_group_error_code_1),
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_delete_messsage_title),
                                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.common_title_ok));
                break;
            case -2:
                DialogManager
                        .getInstance()
                        .showDialog(
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_create_group_error_code_2),
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_delete_messsage_title),
                                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.common_title_ok));
                break;
            case -3:
                DialogManager
                        .getInstance()
                        .showDialog(
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_create_group_error_code_3),
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_delete_messsage_title),
                                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.common_title_ok));
                break;
            case 2:
                // Example: "12;34" gives ["12", "34"], and "12;" gives ["12"] because split drops
                // trailing empty strings. An empty string gives [""], and new Long then throws
                // NumberFormatException, which nothing here catches. A null value throws before
                // splitting.
                List<String> strList = Arrays.asList(listBlockedIds.split(";"));
                String message = "";
                for (String listItem : strList) {
                    // Ids missing from the local store, or whose stored JSON parses to null, are
                    // skipped. The message therefore names only friends found locally and can end
                    // up empty.
                    DBModelFriend dbModelFriend = ModelManagement
                            .getInstance().getFriend(
                                    new Long(listItem));
                    if (dbModelFriend != null) {
                        ModelFriend md = Message.GSON
                                .fromJson(dbModelFriend.getFriend(),
                                        ModelFriend.class);
                        if (md != null) {
                            // Prefers the short name and falls back to the full name when the
                            // short name is null or empty. A null full name is concatenated as
                            // "null".
                            String friendName = md.getName() != null && !md.getName().isEmpty() ? md
                                    .getName() : md.getFullName();
                            message += friendName + ", ";
                        }
                    }

                }
                // drop the trailing ", "
                if (message.length() >= 2)
                    message = message.substring(0, message.length() - 2);
                // Title first, built text second. Only this dialog's OK button also changes
                // session state, through BlockedMembersOkListener.
                DialogManager
                        .getInstance()
                        .showDialog(
                                MoboSDK.getInstance()
                                        .getActivity()
                                        .getResources()
                                        .getString(
                                                ResourceIds2.menu_chat_setting_delete_messsage_title),
                                "Error code: 2: Create group chat successful but"
                                        + message
                                        + " have not add to group because is blocked.",
                                MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.common_title_ok),
                                new BlockedMembersOkListener(this));
                break;
            // Unknown codes show no dialog.
            default:
                break;
        }
    }
}
