/*
 * Handles the server's reply to the AppsFlyer id upload. A reply with code "500220" clears the
 * stored id and saves the preference flag that trackAppsFlyer checks, so later calls skip the
 * upload.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;

class AppsFlyerListener implements ResultListener {
    final WelcomeMessageLayer welcomeLayer;

    AppsFlyerListener(WelcomeMessageLayer welcomeMessageLayer) {
        this.welcomeLayer = welcomeMessageLayer;
    }

    public void onAppsFlyerResult(String str) {
        Message message = Message.GSON.fromJson(str, Message.class);
        // A null parse or any other code leaves the flag unset.
        if (message != null && "500220".equals(message.getCode())) {
            ModelMoboUserInfo.getInstance().setAppsflyer("");
            Preference.getInstance().save("mobo_sdk_appsflyer", "1");
        }
    }

    @Override
    public void onSuccess(final Object data) {
        onAppsFlyerResult((String) data);
    }

    @Override
    public void onFail(final String errorMessage) {
    }
}
