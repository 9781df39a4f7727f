/*
 * Opens the notification on/off dialog when the click comes from the notification layout; clicks
 * from other view ids are ignored.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.ResourceIds;

class NotificationClickListener implements View.OnClickListener {

    final SettingView settingView;

    NotificationClickListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.layout_thongbao) {
            settingView.showDialog();
        }

    }
}
