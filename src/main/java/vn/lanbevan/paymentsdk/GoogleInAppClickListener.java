/*
 * Starts MeBillingActivity for one in-app product, passing the item id, the transaction id and the
 * public key from string resources as extras.
 */
package vn.lanbevan.paymentsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.me.billing.MeBillingActivity;

class GoogleInAppClickListener implements View.OnClickListener {

    GoogleInAppClickListener(PaymentDialog2 owner, String item_id,
            String transaction_id) {
        this.owner = owner;
        this.itemId = item_id;
        this.transactionId = transaction_id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, MeBillingActivity.class);
        Bundle bundle = new Bundle();
        // Both ids are passed as given when the listener was built; a null id is stored as a null
        // extra.
        bundle.putString("item_id", itemId);
        bundle.putString("transaction_id", transactionId);
        bundle.putString("google_inapp_public_key", owner.activity
                .getResources().getString(PaymentStrings.google_inapp_public_key));
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }

    final PaymentDialog2 owner;
    private final String itemId;
    private final String transactionId;
}
