/*
 * Button handler for a dialog shown by AccountLinkLayer. Button 0 only closes the dialog; any
 * other button logs out of Facebook and chains AuthCallback to log in again.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.facebook.FacebookLogin;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class DialogCallback implements DialogListener {

    final AccountLinkLayer owner;
    DialogCallback(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogButton(MessageDialog messageDialog, int position, int which) {
        if(which == 0) {
            messageDialog.dismiss();
        } else {
            // The dialog is not dismissed on this path.
            FacebookLogin.logout(new AuthCallback(this));
        }
    }
}
