/*
 * Refreshes the chat unread badge from the chat model's count string. The badge is hidden when
 * that string is missing, empty or "0", when the user is inactive, or when chat notifications are
 * off.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatUtils;

final class UnreadChatCountUpdater implements Runnable {
    @Override
    public void run() {
        String numOfChat = ModelMoboChat.getInstance().getNumberOfChat();
        if (LayerGameList.chatNotifyLayout != null) {
            if (numOfChat == null || numOfChat.isEmpty() || "0".equals(numOfChat) || !ModelMoboUserInfo.getInstance().isUserActive() || !ModelNotificationSettings.getInstance().isChat()) {
                LayerGameList.chatNotifyLayout.setVisibility(View.GONE);
            } else if (ChatUtils.isStringNumeric(numOfChat)) {
                // Counts above 999 show the shared cap label instead, so 1500 displays that label
                // while the support badge still receives 1500.
                if (Integer.parseInt(numOfChat) > 999)
                    numOfChat = LayerGameList.maxUnreadLabel;
                LayerGameList.chatNotifyLayout.setVisibility(View.VISIBLE);
                LayerGameList.chatNotifyText.setText(numOfChat);
                LayerGameList.updateUnreadNotify("", "empty", "NON_UNREAD", Integer.parseInt(ModelMoboChat.getInstance().getNumberOfChat()));
            }
        }

        // Runs even when the chat badge layout is null, hiding the support entry under the same
        // user and settings checks.
        if (!ModelMoboUserInfo.getInstance().isUserActive() || !ModelNotificationSettings.getInstance().isChat()) {
            LayerGameList.gmSupportLayout.setVisibility(View.GONE);
        }
    }
}
