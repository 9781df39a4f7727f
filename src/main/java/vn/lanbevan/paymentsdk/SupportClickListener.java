/*
 * Calls the support hotline from the currently loaded payment model via CommonUtils.callHotline.
 * PaymentDialog2.currentModel must be set before a click, or reading the hotline throws.
 */
package vn.lanbevan.paymentsdk;

import android.content.Context;
import android.view.View;

import com.me.util.CommonUtils;

class SupportClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        CommonUtils.callHotline((Context) owner.activity, PaymentDialog2.currentModel.getHotline());
    }

    SupportClickListener(PaymentDialog2 owner) {
        this.owner = owner;
    }

    final PaymentDialog2 owner;
}
