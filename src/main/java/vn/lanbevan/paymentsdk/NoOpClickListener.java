/*
 * Click listener whose onClick has an empty body, so every click it receives is ignored.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    NoOpClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Do nothing

    }

    final PaymentDialog2 owner;
}
