/*
 * Closes the payment dialog on click by calling notifyAndDismiss(true), unlike the cancel button,
 * which passes false.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class CloseWebClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        owner.notifyAndDismiss(true);
    }

    CloseWebClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    final PaymentDialog2 owner;
}
