/*
 * Click handler for the notification dialog's cancel option; it just dismisses the dialog and
 * changes no setting.
 */
package vn.lanbevan.mobo.view;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

    final SettingView settingView;
    final Dialog dialog;

    DialogCancelClickListener(SettingView settingView, Dialog dialog) {
        this.settingView = settingView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
