/*
 * Cancels the dialog whose button was pressed, keeping a reference to the invite manager that
 * created this listener.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.content.DialogInterface;

class InviteCancelListener implements DialogInterface.OnClickListener {
    final FacebookInviteManager owner;

    InviteCancelListener(FacebookInviteManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
