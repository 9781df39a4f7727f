/*
 * Hides the recent-chat view in the session and refreshes the chat list when the OK button of the
 * blocked-members dialog is pressed.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.util.DialogManager;

class BlockedMembersOkListener implements View.OnClickListener {
    /**
     * Holds the runnable that built the dialog; onClick never reads it.
     */
    final GroupCreateResultRunnable parent;

    BlockedMembersOkListener(GroupCreateResultRunnable o) {
        parent = o;
    }

    @Override
    public void onClick(View v) {
        SessionManagement.getInstance().setRecentChatVisible(false);
        DialogManager.getInstance().refreshChatList();
    }
}
