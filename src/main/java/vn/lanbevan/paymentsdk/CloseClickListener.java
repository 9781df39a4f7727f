/*
 * Stores a PaymentDialog2 reference as a view click listener; its onClick does nothing.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    CloseClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }

    final PaymentDialog2 owner;
}
