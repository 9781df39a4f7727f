/*
 * On click, hides the chat main view and the recent chat list through the shared session
 * singleton, and sets the dialog manager's unread count back to zero.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.util.DialogManager;

class ChatCloseClickListener implements View.OnClickListener {
    final LayerGameList view;

    ChatCloseClickListener(LayerGameList view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        SessionManagement.getInstance().setChatMainVisible(false);
        SessionManagement.getInstance().setRecentChatVisible(false);
        DialogManager.getInstance().setUnreadCount(0);
    }
}
