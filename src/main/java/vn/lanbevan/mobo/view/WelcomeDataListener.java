/*
 * Handles the reply fetched before the welcome banner is shown. On success the parsed data object
 * replaces the shared ModelLevel instance. On success and on failure a new WelcomeMessageLayer is
 * shown through DialogManager, so the banner still appears without fresh level data.
 */
package vn.lanbevan.mobo.view;

import android.content.Context;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelLevel;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class WelcomeDataListener implements ResultListener {
    final AccountSwitchLauncher accountLauncher;
    final Context context;

    WelcomeDataListener(AccountSwitchLauncher accountSwitchLauncher, Context context) {
        this.accountLauncher = accountSwitchLauncher;
        this.context = context;
    }

    public void handleWelcomeResponse(String str) {
        Message message = Message.GSON.fromJson(str, Message.class);
        if (message != null) {
            // A body that parses to null skips the update, so the earlier ModelLevel instance
            // stays.
            ModelLevel.setInstance(message.getDataObject(ModelLevel.class));
        }
        DialogManager.getInstance().showLayer(new WelcomeMessageLayer(context));
    }

    @Override
    public void onSuccess(final Object data) {
        handleWelcomeResponse((String) data);
    }

    @Override
    public void onFail(final String errorMessage) {
        LogManager.getInstance().error("LayerWelcomeMessage", "Fail: " + errorMessage);
        DialogManager.getInstance().showLayer(new WelcomeMessageLayer(context));
    }
}
