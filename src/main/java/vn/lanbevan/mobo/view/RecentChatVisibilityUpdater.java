/*
 * Runnable that shows or hides the compose-message and add-friend layouts held in static fields of
 * LayerGameList, according to the connection mode given at construction. Nothing changes when
 * LayerGameList.orientation equals 1 or when the mode matches neither constant.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

final class RecentChatVisibilityUpdater implements Runnable {
    final int mode;

    RecentChatVisibilityUpdater(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // 0 hides the chat views, 1 shows them again
        switch (mode) {
            case ChatConstant.CONNECTION_LOST:
                if (LayerGameList.orientation != 1) {
                    LayerGameList.composeMessageLayout.setVisibility(View.GONE);
                    LayerGameList.addFriendLayout.setVisibility(View.GONE);
                }
                break;
            case ChatConstant.CONNECTION_DONE:
                // Showing the layouts also requires SessionManagement to report recent chat as
                // visible; hiding them has no such condition.
                if (LayerGameList.orientation != 1 && SessionManagement.getInstance().isRecentChatVisible()) {
                    LayerGameList.composeMessageLayout.setVisibility(View.VISIBLE);
                    LayerGameList.addFriendLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
