/*
 * Dismisses the shared DialogManager dialog when the try-again button of the group-creation
 * network-error dialog is pressed; the stored parent is not read.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

class ErrorDialogRetryListener implements View.OnClickListener {
    final GroupCreateResultRunnable parent;

    ErrorDialogRetryListener(GroupCreateResultRunnable o) {
        parent = o;
    }

    @Override
    public void onClick(View v) {
        DialogManager.dialog.dismiss();

    }
}
