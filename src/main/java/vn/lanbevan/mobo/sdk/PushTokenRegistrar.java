/*
 * Receives the push token after registration, stores it as the device token in PhoneInformation
 * and logs it, then either sends the game info through the SDK or marks a forced logout.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.PhoneInformation;

class PushTokenRegistrar implements RegistrationListener {
    final MoboSDK sdk;
    
    PushTokenRegistrar(MoboSDK sdk) {
        this.sdk = sdk;
    }
    
    @Override
    public void onRegistered(String pushToken) {
        PhoneInformation.getInstance().setDeviceToken(pushToken);
        LogManager.getInstance().debug("MoboSDK", "registerPushNotification: " + pushToken);
        // Game info is sent for any last sync time except exactly -2000L; that value sets
        // MEUtil.forceLogout instead.
        if (ApiClient.getLastSyncTime() != -2000L) {
            sdk.sendGameInfo(MoboSDK.gameInfo);
        } else {
            MEUtil.forceLogout = true;
        }
    }
}
