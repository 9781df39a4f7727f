/*
 * Ends a FacebookDialog flow: on success or on error it logs the outcome under the "Activity" tag
 * and then finishes the owning activity, so either result closes the screen.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class DialogCompletionCallback implements FacebookDialog.Callback {
    final FacebookActivity activity;

    DialogCompletionCallback(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        Log.i("Activity", "Success!");
        activity.finish();
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        Log.e("Activity", String.format("Error: %s", error.toString()));
        activity.finish();
    }
}
