/*
 * Handles the server reply to an SMS payment request. After hiding the loading indicator, it sends
 * the SMS directly, asks the user to confirm, closes the dialog with a notification, or shows the
 * server's message, depending on the reply code. A network failure shows the connection error
 * instead.
 */
package vn.lanbevan.paymentsdk;

import com.me.api.RequestCallback;
import com.me.payment.BaseResponse;
import com.me.payment.JsonAccessor;

class ConfirmSmsCallback implements RequestCallback {

    ConfirmSmsCallback(PaymentDialog2 owner, String logTag) {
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
        // Loading is hidden first so it ends on every path, including a null response, which does
        // nothing more.
        owner.hideLoading();
        if (response != null) {
            JsonAccessor j = (JsonAccessor) response;
            // Code 200070 sends the SMS at once with the returned phone and content.
            if (j.readInt("code") == 200070) {
                String smsPhone = j.readDataString("phone");
                String smsContent = j.readDataString("content");
                com.me.util.Logger.log(smsPhone + " " + smsContent);
                owner.sendSms(smsPhone, smsContent);
            } else if (j.readInt("code") == 110) {
                String smsPhone = j.readDataString("phone");
                String smsContent = j.readDataString("content");
                String smsMessage = j.readDataString("message");
                owner.showConfirmDialog(smsMessage, smsPhone, smsContent);

            } else {
                com.me.util.Logger.logWithTag("Payment: " + sourceTag,
                        "Fail reason = " + j.readString("desc"));
                com.me.util.Logger.log("Confirm SMS Fail: " + j.readString("desc"));
                // Codes 104 and 106 are passed to the listener with the message and end the
                // dialog; any other code only shows the message.
                if (j.readInt("code") == 104 || j.readInt("code") == 106) {
                    if (owner.notifyListener != null) {
                        owner.notifyListener
                                .onSdkNotify("PaymentSDK_V1.0.0_201507021200",
                                        j.readInt("code"),
                                        j.readString("message"));
                    }

                    owner.notifyAndDismiss(false);
                } else {
                    owner.showOkDialog(j.readDataString("message"));
                }
            }
        }
    }

    final PaymentDialog2 owner;
    private final String sourceTag;
}
