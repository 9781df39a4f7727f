/*
 * Dismisses the shared DialogManager dialog when Cancel is pressed on the group-creation
 * network-error dialog; the stored parent is not read.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

class ErrorDialogCancelListener implements View.OnClickListener {
    final GroupCreateResultRunnable parent;

    ErrorDialogCancelListener(GroupCreateResultRunnable o) {
        parent = o;
    }

    @Override
    public void onClick(View v) {
        DialogManager.dialog.dismiss();

    }
}
