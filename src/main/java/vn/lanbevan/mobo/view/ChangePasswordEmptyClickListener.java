/*
 * No-op click handler for the show-password checkbox; its checked-change listener does the
 * toggling.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class ChangePasswordEmptyClickListener implements View.OnClickListener {
    final ChangePasswordLayer layer;

    ChangePasswordEmptyClickListener(ChangePasswordLayer owner) {
        this.layer = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
