/*
 * Runs the post-login steps on message 1000: it closes the welcome layer, prepares chat, sends
 * tracking, reports that login has finished and may open an account-link layer. It reads the user,
 * settings and level singletons and MEUtil's static flags. Other message codes are ignored.
 */
package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.os.Message;

import vn.lanbevan.mobo.model.ModelLevel;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNotificationSettings;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;

class WelcomeHandler extends Handler {
    final WelcomeMessageLayer welcomeLayer;

    WelcomeHandler(WelcomeMessageLayer welcomeMessageLayer) {
        this.welcomeLayer = welcomeMessageLayer;
    }

    /**
     * Sends the tracking request only while MEUtil.debugMode is set. SyncStateListener clears that
     * flag on success, so a successful send is not repeated.
     */
    private void trackAndSync() {
        if (MEUtil.debugMode) {
            String channel = ModelParams.getInstance().getChannel();
            MoboSDK.getInstance().moboTracking(MoboSDK.getInstance().getActivity(), 4);
            String text = MEUtil.emptyText;
            String accessToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
            ApiClient apiClient = ApiClient.getInstance();
            SyncStateListener listener = new SyncStateListener(this);
            apiClient.sendTracking(channel, text, accessToken, listener);
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                DialogManager.getInstance().hideLayer();
                LayerBase.showLayerFlag = false;
                ChatAPI.getInstance().createPrivateKey();
                // Chat connects only when the user is active and both the Me button and GM
                // settings are on; otherwise stored chat data is cleared.
                if (ModelMoboUserInfo.getInstance().isUserActive() && ModelNotificationSettings.getInstance().isMeButton() && ModelNotificationSettings.getInstance().isGm()) {
                    SmartfoxService.connectSmartfox();
                    String currentUserId = ModelMoboChat.getInstance().getCurrentChatUserId();
                    // Cached chat data is kept only if it belongs to the logged-in user; a null or
                    // different chat user id clears it before the local sync.
                    if (currentUserId != null) {
                        if (!currentUserId.equals(ModelMoboUserInfo.getInstance().getUserId())) {
                            welcomeLayer.clearChatData();
                        }
                    } else {
                        welcomeLayer.clearChatData();
                    }
                    welcomeLayer.syncLocalData();
                } else {
                    welcomeLayer.clearChatData();
                }
                trackAndSync();
                welcomeLayer.trackAppsFlyer();
                DialogManager.getInstance().onLoginFinished();
                int level = ModelLevel.getInstance().getLevel();

                // The account-link layer opens only when animation is enabled, the level is below
                // 2 and the Me button is on; autoLogin selects mode 0, otherwise mode 1.
                if (MEUtil.animationEnabled && level < 2 && ModelNotificationSettings.getInstance().isMeButton()) {
                    if (MEUtil.autoLogin) {
                        DialogManager.getInstance().showLayer(new AccountLinkLayer(MoboSDK.getInstance().getActivity(), 0));
                    } else {
                        DialogManager.getInstance().showLayer(new AccountLinkLayer(MoboSDK.getInstance().getActivity(), 1));
                    }
                }
                // Reset after every message 1000, whether or not the layer opened, so autoLogin
                // affects only one welcome.
                MEUtil.autoLogin = false;
            default:
                break;
        }
    }
}
