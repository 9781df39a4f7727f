/*
 * Handles the server-time reply. It hides the waiting dialog, accepts only code "103" with a
 * positive timestamp and stores the server-minus-local offset in ApiClient. It then starts the
 * information request through sendInformationToServer. Invalid replies send the shared Message
 * with arg2 3 and failures with arg2 2. SdkMessageHandler handles both when arg1 is 115, notifying
 * LoginSDK with -4 and showing a retry dialog.
 */
package vn.lanbevan.mobo.sdk;

import android.os.Message;
import android.util.Log;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelNTP;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.ResultListener;

class NtpResultListener implements ResultListener {
    final MoboSDK sdk;
    final Message msg;

    NtpResultListener(MoboSDK sdk, Message msg) {
        this.sdk = sdk;
        this.msg = msg;
    }

    public void handleNtpResponse(String message) {
        MEUtil.hideWaitingDialog();
        LogManager.getInstance().debug("MoboSDK", "ntp success: " + message);
        Log.w("MoboSDK", "ntp success: " + message);
        vn.lanbevan.sdk.lib.Message msgObj = vn.lanbevan.sdk.lib.Message.GSON.fromJson(message, vn.lanbevan.sdk.lib.Message.class);
        if (msgObj == null || !"103".equals(msgObj.getCode())) {
            this.msg.arg2 = 3;
            MoboSDK.uiHandler.sendMessage(this.msg);
            return;
        }
        ModelNTP ntp = msgObj.getDataObject(ModelNTP.class);
        if (ntp == null || ntp.getTimestamps() <= 0) {
            this.msg.arg2 = 3;
            MoboSDK.uiHandler.sendMessage(this.msg);
            return;
        }
        // Store the offset between server time and local time, in seconds
        ApiClient.setTimeOffset(ntp.getTimestamps() - (System.currentTimeMillis() / 1000));
        // A pending forceLogout makes the game info go out once more, and the flag is then
        // cleared.
        if (MEUtil.forceLogout) {
            this.sdk.sendGameInfo(MoboSDK.gameInfo);
            MEUtil.forceLogout = false;
        }
        String accessToken = ModelMoboUserInfo.getInstance().getUserAccessToken();
        // The flag is cleared first, so channel info is sent at most once per debugMode setting,
        // and only when an access token exists.
        if (MEUtil.debugMode && MEUtil.isNotEmpty(accessToken)) {
            MEUtil.debugMode = false;
            ApiClient.getInstance().sendChannelInfo(ModelParams.getInstance().getChannel(), MEUtil.emptyText, accessToken, new NtpNoopListener(this));
        }
        // The information request starts on every valid reply, whatever the two branches above
        // did.
        this.sdk.sendInformationToServer();
    }

    @Override
    public void onFail(String message) {
        MEUtil.hideWaitingDialog();
        LogManager.getInstance().debug("MoboSDK", "ntp fail: " + message);
        Log.w("MoboSDK", "ntp fail: " + message);
        this.msg.arg2 = 2;
        MoboSDK.uiHandler.sendMessage(this.msg);
    }

    @Override
    public void onSuccess(Object message) {
        handleNtpResponse((String) message);
    }
}
