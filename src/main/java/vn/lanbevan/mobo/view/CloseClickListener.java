/*
 * Click handler that forwards every click on its view to the owning SettingView's
 * closeButtonPressed method.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SettingView settingView;

    CloseClickListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        settingView.closeButtonPressed();
    }
}
