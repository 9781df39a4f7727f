/*
 * Posted work that starts the payment dialog's first load: unless the activity is finishing, it
 * requests the payment list and schedules a retry. If the window cannot be shown, it logs the
 * error and notifies the listener with code 0 and the mobo id instead of letting the exception
 * escape.
 */
package vn.lanbevan.paymentsdk;

import android.app.Activity;
import android.view.WindowManager;

class DialogShowRunnable implements Runnable {
    DialogShowRunnable(PaymentDialog2 owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Returning early avoids touching a window whose activity is going away.
            if (activity.isFinishing()) return; // activity finish before run
            owner.requestPaymentList(false, false);
            owner.scheduleRetry(true);
        } catch (WindowManager.BadTokenException e) {
            com.me.util.Logger.log("Could not display dialog: " + e);
            if (owner.notifyListener != null) {
                owner.notifyListener.onSdkNotify("PaymentSDK_V1.0.0_201507021200",
                        0, PaymentConfig.getInstance().getMoboId());
            }
        } catch (IllegalStateException e) {
            com.me.util.Logger.log("Could not display dialog: " + e);
            if (owner.notifyListener != null) {
                owner.notifyListener.onSdkNotify("PaymentSDK_V1.0.0_201507021200",
                        0, PaymentConfig.getInstance().getMoboId());
            }
        }
    }

    final PaymentDialog2 owner;
    private final Activity activity;
}
