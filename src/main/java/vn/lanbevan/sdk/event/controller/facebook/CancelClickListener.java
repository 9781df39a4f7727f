/*
 * Handles a dialog button press by cancelling the dialog it came from, holding the owning activity
 * passed in at construction.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FacebookActivity activity;

    CancelClickListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
