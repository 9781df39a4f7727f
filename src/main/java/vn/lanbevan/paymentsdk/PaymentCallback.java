/*
 * Handles the server reply to a card payment. After hiding the loading indicator, it shows the
 * credited coins on success, closes the dialog with a listener notification on codes 104 and 106,
 * and otherwise shows the server's message. A network failure shows the connection error.
 */
package vn.lanbevan.paymentsdk;

import com.me.api.RequestCallback;
import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;

class PaymentCallback implements RequestCallback {
    PaymentCallback(PaymentDialog2 owner, String logTag) {
        this.owner = owner;
        this.sourceTag = logTag;
    }

    @Override
    public void onFailure() {
        owner.hideLoading();
        owner.showConnectError();
    }

    @Override
    public void onResponse(BaseResponse response) {
        owner.hideLoading();
        if (response != null) {
            JsonAccessor json = (JsonAccessor) response;
            // Codes 100010 and 110 both count as success; showCoins receives the message and data
            // strings read with readString.
            if (json.readInt("code") == 100010 || json.readInt("code") == 110) {
                com.me.util.Logger.log("Card Success: " + json.readString("desc"));
                owner.showCoins(json.readString("message"),
                        json.readString("data"));
            } else {
                com.me.util.Logger.logWithTag("Payment: " + sourceTag,
                        "Fail reason = " + json.readString("desc"));
                com.me.util.Logger.log("Card Fail: " + json.readString("desc"));
                if (json.readInt("code") == 104 || json.readInt("code") == 106) {
                    if (owner.notifyListener != null) {
                        owner.notifyListener
                                .onSdkNotify(
                                        "PaymentSDK_V1.0.0_201507021200",
                                        json.readInt("code"),
                                        json.readString("message"));
                    }

                    // The listener is optional, but dismissal happens either way.
                    owner.notifyAndDismiss(false);
                } else {
                    owner.showOkDialog(json.readDataString("message"));
                }
            }
        }
    }

    final PaymentDialog2 owner;
    private final String sourceTag;
}
