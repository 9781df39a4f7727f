/*
 * Cancels payment from a button: notifies the SDK listener with code 1 and the configured mobo id,
 * then dismisses through notifyAndDismiss(false).
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class CancelPaymentClickListener implements View.OnClickListener {

    CancelPaymentClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.notifyListener != null) {
            owner.notifyListener.onSdkNotify(
                    "PaymentSDK_V1.0.0_201507021200", 1,
                    PaymentConfig.getInstance().getMoboId());
        }

        // Dismissal happens even when no listener is set.
        owner.notifyAndDismiss(false);
    }

    final PaymentDialog2 owner;
}
