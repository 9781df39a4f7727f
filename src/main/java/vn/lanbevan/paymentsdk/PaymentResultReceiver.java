/*
 * Receives the result of sending an SMS and tells the user through an OK dialog whether it went
 * out.
 */
package vn.lanbevan.paymentsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

class PaymentResultReceiver extends BroadcastReceiver {

    PaymentResultReceiver(PaymentDialog2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getResultCode returns the code set by the sender of the broadcast, here the SMS send
        // status.
        switch (getResultCode()) {
            case Activity.RESULT_OK: {
                String okDialogMessage = owner.activity.getResources().getString(
                        PaymentStrings.paymentsdk_dialog_daguitinnhanthanhcong);
                owner.showOkDialog(okDialogMessage);
                break;
            }
            // These four SmsManager error codes share the failure string; any code other than
            // these and RESULT_OK shows nothing.
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_NO_SERVICE:
            case SmsManager.RESULT_ERROR_NULL_PDU:
            case SmsManager.RESULT_ERROR_RADIO_OFF: {
                String okDialogMessage = owner.activity.getResources().getString(
                        PaymentStrings.paymentsdk_dialog_khongthegoitinnhan);
                owner.showOkDialog(okDialogMessage);
                break;
            }
        }
    }

    final PaymentDialog2 owner;
}
