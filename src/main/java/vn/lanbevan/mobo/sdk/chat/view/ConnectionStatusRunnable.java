/*
 * Applies one connection status code to the compose-message screen. It works on the status bar,
 * its text and the friend list, which are static fields shared through
 * LayerMenuChatComposeMessage. The done, lost and doing states show the bar with a localized
 * message, and close hides it. run() touches views directly, so it has to execute on the thread
 * that owns them.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.lvFriendList;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.rlConnectionStatus;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.tvConnectionStatus;

import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

final class ConnectionStatusRunnable implements Runnable {
    final int status;
    ConnectionStatusRunnable(int parameter) {
        status = parameter;
    }

    @Override
    public void run() {
        switch (status) {
            case ChatConstant.CONNECTION_DONE:
                rlConnectionStatus.setVisibility(View.VISIBLE);
                tvConnectionStatus.setText(MoboSDK.getInstance().getActivity()
                        .getResources()
                        .getString(ResourceIds2.menu_chat_notify_connected));
                // A live connection allows pull-to-load-more again. The lost case turns it off,
                // and the doing case leaves it as it was.
                lvFriendList.setPullLoadEnable(true);
                break;

            case ChatConstant.CONNECTION_LOST:
                rlConnectionStatus.setVisibility(View.VISIBLE);
                tvConnectionStatus.setText(MoboSDK.getInstance().getActivity()
                        .getResources()
                        .getString(ResourceIds2.menu_chat_notify_lost_connection));
                lvFriendList.setPullLoadEnable(false);

                break;

            case ChatConstant.CONNECTION_DOING:
                rlConnectionStatus.setVisibility(View.VISIBLE);
                tvConnectionStatus.setText(MoboSDK.getInstance().getActivity()
                        .getResources()
                        .getString(ResourceIds2.menu_chat_notify_connecting));
                break;

            case ChatConstant.CONNECTION_CLOSE:
                // Only the bar is hidden; the last text and the pull-load setting stay as they
                // were.
                rlConnectionStatus.setVisibility(View.GONE);
                break;

            // Unknown codes change nothing on screen.
            default:
                break;
        }
    }
}
