/*
 * Back-arrow handler for the settings layer. It always sets DialogManager's current layer to 3.
 * Only if a language tap changed the language does it send the stored "mobo_language" index, zero
 * when unset, to the chat server. Success then leads to reloading system conversations, and errors
 * while starting the request are logged.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.PreferenceManager;

class UpdateUserInfoClickListener implements View.OnClickListener {

    final SettingView settingView;

    UpdateUserInfoClickListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().setCurrentLayer(3);

        if (SettingView.languageChanged == true) {
            try {
                int currentLanguageIndex = PreferenceManager.getInstance().getIntegerPreferenceOrZero("mobo_language");
                ChatAPI.getInstance().updateUserInfo(currentLanguageIndex, new UpdateUserInfoResultListener(this));
            } catch (Exception e) {
                LogManager.getInstance().error("LayerSetting", "updateUserInfo Error: " + e.getMessage());
            }
        }
    }

}
