/*
 * Runnable that applies a connection status code to the shared static status banner of
 * LayerMenuChatAdminMobo. The lost, done and doing codes show the banner with a matching localized
 * string read through the SDK activity's resources. The close code hides it, and any other code
 * leaves it unchanged. It changes views directly, so it has to run on the UI thread.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringResources;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

final class AdminMoboConnectionStatusRunnable implements Runnable {
    /**
     * Fixed at construction, so each instance always applies the same status when run.
     */
    final int status;

    AdminMoboConnectionStatusRunnable(int status) {
        this.status = status;
    }

    @Override
    public void run() {
        switch (status) {
            // Unknown codes land here and change nothing on screen.
            default:
                break;
            case ChatConstant.CONNECTION_LOST:
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.VISIBLE);
                LayerMenuChatAdminMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_lost_connection));
                break;
            case ChatConstant.CONNECTION_DONE:
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.VISIBLE);
                LayerMenuChatAdminMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_connected));
                break;
            case ChatConstant.CONNECTION_DOING:
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.VISIBLE);
                LayerMenuChatAdminMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_connecting));
                break;
            case ChatConstant.CONNECTION_CLOSE:
                // Close only hides the banner and keeps its text, so the last message is still
                // there if the banner is shown again without new text.
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.GONE);
                break;
        }
    }
}
