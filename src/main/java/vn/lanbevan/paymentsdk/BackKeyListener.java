/*
 * Routes the hardware back key on the payment dialog to the same click handler as the dialog's
 * back button, so both paths behave alike.
 */
package vn.lanbevan.paymentsdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    BackKeyListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int keycode, KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keycode) {
                case KeyEvent.KEYCODE_BACK:
                    owner.clickListener.onClick(owner.backButtonLayout);
                    return true;
            }
            return false;
        }
        // Events other than key-down are consumed for every key, so only ACTION_DOWN of the back
        // key triggers the action.
        return true;
    }

    final PaymentDialog2 owner;
}
