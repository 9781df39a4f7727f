/*
 * Any click on a change-password header view asks DialogManager to go back; the stored layer is
 * never consulted.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.util.DialogManager;

class HeaderClickListener implements View.OnClickListener {
    final ChangePasswordLayer layer;

    HeaderClickListener(ChangePasswordLayer owner) {
        this.layer = owner;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().goBack();
    }
}
