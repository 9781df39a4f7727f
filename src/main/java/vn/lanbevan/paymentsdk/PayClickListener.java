/*
 * Submits a card payment with the serial and PIN typed by the user, plus the serial field's tag.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

/** Click on pay button **/
class PayClickListener implements View.OnClickListener {

    PayClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The tag must be set before the click, because a null tag makes toString throw.
        owner.submitCard(owner.serialInput.getText().toString(),
                owner.pinInput.getText().toString(), owner.serialInput
                        .getTag().toString());
    }

    final PaymentDialog2 owner;
}
