/*
 * Applies the tapped language and rebuilds the settings layer. The tapped position is compared
 * with the stored "mobo_language" index, zero if unset, to set the static
 * SettingView.languageChanged. Because the flag is static, it outlives this view, and the back
 * button checks it later before sending the language to the server.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.widget.AdapterView;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.PreferenceManager;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    final SettingView settingView;

    LanguageItemClickListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long location) {
        if ((PreferenceManager.getInstance().getIntegerPreferenceOrZero("mobo_language")) == position) {
            settingView.languageChanged = false;
        } else {
            settingView.languageChanged = true;
        }
        DialogManager.getInstance().setLanguage(position);
        DialogManager.getInstance().showLayer(new SettingView(MoboSDK.getInstance().getActivity()));
    }
}
