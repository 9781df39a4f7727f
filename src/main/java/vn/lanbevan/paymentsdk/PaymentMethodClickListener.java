/*
 * Opens the rate screen when exchange rates are already held in PaymentDialog2.rateModel, and
 * otherwise requests them through getPaymentExchange with an empty argument.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class PaymentMethodClickListener implements View.OnClickListener {

    @Override
    public void onClick(View arg0) {
        if (PaymentDialog2.rateModel != null) {
            owner.showRateScreen();
        } else {
            owner.getPaymentExchange("");
        }
    }

    PaymentMethodClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    final PaymentDialog2 owner;
}
