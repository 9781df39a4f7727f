/*
 * Stores the new notification setting as the text "true" or "false" under
 * NotifyBubbleView.notifyMessageTag, then refreshes the settings title to match. SettingView reads
 * the same key back with Boolean.parseBoolean; failures do nothing.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;

class SaveResultListener implements ResultListener<Boolean> {

    final SettingView settingView;

    SaveResultListener(SettingView settingView) {
        this.settingView = settingView;
    }

    public void onSaveDataChanged(Boolean isOn) {
        Preference.getInstance()
                .save(NotifyBubbleView.notifyMessageTag, String.valueOf(isOn));
        settingView.refreshNotificationTitle();
    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        onSaveDataChanged(aBoolean);
    }
}
