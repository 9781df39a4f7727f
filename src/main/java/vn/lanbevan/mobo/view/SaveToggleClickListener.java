/*
 * Flips the stored notification setting by passing its negation to the save listener, which stores
 * it and refreshes the title, then closes the dialog.
 */
package vn.lanbevan.mobo.view;

import android.app.Dialog;
import android.view.View;

class SaveToggleClickListener implements View.OnClickListener {

    final SettingView settingView;
    final Dialog dialog;

    SaveToggleClickListener(SettingView settingView, Dialog dialog) {
        this.settingView = settingView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        settingView.saveDataListener.onSuccess(!settingView.getOnOffSaveData());
        dialog.dismiss();
    }
}
