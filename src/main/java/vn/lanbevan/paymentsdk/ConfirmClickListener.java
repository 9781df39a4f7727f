/*
 * Sends the SMS whose number and text were fixed when the confirm dialog was built, by handing
 * them to the owner's sendSms when the user accepts.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    ConfirmClickListener(PaymentDialog2 owner, String smsphone, String smscontent) {
        this.owner = owner;
        this.phone = smsphone;
        this.content = smscontent;
    }

    @Override
    public void onClick(View v) {
        if (owner.alternateMode) {
            owner.sendSms(phone, content);
        } else {
            owner.sendSms(phone, content);
        }
    }

    final PaymentDialog2 owner;
    private final String phone;
    private final String content;
}
