/*
 * Reacts to connectivity broadcasts by either reconnecting to the SmartFox chat service or, when
 * offline, marking the chat connection as lost, telling the visible chat screen and closing the
 * service. The static check tests Wi-Fi first and then mobile data. onReceive acts only while the
 * user is active, two notification-setting flags are on and chat is not paused. The lost state is
 * written to the shared ModelMoboChat singleton. SessionManagement visibility flags then pick
 * which screen is notified.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAdminMobo;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatAssistantMobo;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeChat;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessageListGroup;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatLocationAndContactlistFriend;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSetting;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSettingAddFriend;
import vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatSettingGroup;
import vn.lanbevan.mobo.view.gamelist.MenuChatView;
import vn.lanbevan.mobo.view.LayerGameList;

public class ReceiverNetworkConnectStateForConnectSmartFox extends BroadcastReceiver {

	/**
	 * Returns true when either Wi-Fi or mobile data reports both available and connected; Wi-Fi is
	 * checked first, so when it is up the mobile info is never inspected.
	 */
	public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo.isAvailable()
                    && wifiInfo.isConnected()) {
                return true;
            }
            else if (mobileInfo.isAvailable() && mobileInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
	}
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isNetworkConnect = isNetworkAvailable(context);
        // All four conditions must hold; if any fails, the broadcast is ignored entirely, with no
        // reconnect and no lost-connection handling.
        if (ModelMoboUserInfo.getInstance().isUserActive()
        		&& ModelNotificationSettings.getInstance().isMeButton()
        		&& !ModelMoboChat.getInstance().isPause()
        		&& ModelNotificationSettings.getInstance().isGm()) {
        	if (isNetworkConnect) {
                // Runs on every qualifying broadcast while a network is up, so repeated
                // connectivity events each trigger a connect call.
                SmartfoxService.connectSmartfox();
            } else {
                // Records the lost state on the shared chat model before any screen is updated.
                ModelMoboChat.getInstance().setConnectionStatus(ChatConstant.CONNECTION_LOST);
                // The visibility checks run in this order and the first true flag wins, so at most
                // one screen branch runs. The main chat screen gets its badge updated, plus the
                // recent chat list when that is also visible.
                if (SessionManagement.getInstance().isChatMainVisible()) {
                    LayerGameList.updateChatBadge(ChatConstant.CONNECTION_LOST);
                    if (SessionManagement.getInstance().isRecentChatVisible()) {
                    	MenuChatView.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                    } 
                } else if (SessionManagement.getInstance().isChatVisible()) {
                	LayerMenuChatComposeChat.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isSettingGroupVisible()) {
                	LayerMenuChatSettingGroup.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isSettingVisible()) {
                	LayerMenuChatSetting.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isAddFriendVisible()) {
                	LayerMenuChatSettingAddFriend.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isListFriendVisible()) {
                	LayerMenuChatComposeMessage.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isAdminMoboVisible()) {
                	LayerMenuChatAdminMobo.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isAssistantMoboVisible()) {
                	LayerMenuChatAssistantMobo.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isAddMoreFriendVisible()) {
                	LayerMenuChatLocationAndContactlistFriend.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isChatMainVisible()) {
                	LayerGameList.updateChatBadge(ChatConstant.CONNECTION_LOST);
                } else if (SessionManagement.getInstance().isListGroupFriendVisible()) {
                	LayerMenuChatComposeMessageListGroup.updateConnectionStatus(ChatConstant.CONNECTION_LOST);
                }
                // Runs after the screen update whichever branch matched, including when no chat
                // screen is visible.
                SmartfoxService.close();
            }
        }
    }

}
