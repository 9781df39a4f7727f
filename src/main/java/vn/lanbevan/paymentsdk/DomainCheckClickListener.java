/*
 * On click, runs CommonUtils.checkDomainFail for the activity. Only when it returns true does it
 * report code -4 with "DOMAIN_FAIL" to the listener, and only if a listener is set.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;

class DomainCheckClickListener implements View.OnClickListener {

    DomainCheckClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (com.me.util.CommonUtils.checkDomainFail(owner.activity, false)) {
            if (owner.notifyListener != null) {
                owner.notifyListener.onSdkNotify(
                        "PaymentSDK_V1.0.0_201507021200", -4, "DOMAIN_FAIL");
            }
        }
    }

    final PaymentDialog2 owner;
}
