/*
 * Handles the result of the feed WebDialog and then finishes the activity. A null error with a
 * post_id shows the success message. A missing post_id, a cancellation or any other error shows
 * the fail message. A cancellation also shows a short toast first.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

import vn.lanbevan.mobo.sdk.ResourceIds2;

class FeedDialogListener implements WebDialog.OnCompleteListener {
    final FacebookActivity activity;

    FeedDialogListener(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            final String postId = values.getString("post_id");
            // A missing post_id counts as failure even when no error was reported.
            if (postId != null) {
                activity.showMessage(activity.getString(ResourceIds2.common_dialog_success));
            } else {
                activity.showMessage(activity.getString(ResourceIds2.common_dialog_fail));
            }
        } else if (error instanceof FacebookOperationCanceledException) {
            // Publishing was cancelled
            Toast.makeText(activity.getApplicationContext(),
                    "Publish cancelled",
                    Toast.LENGTH_SHORT).show();
            activity.showMessage(activity.getString(ResourceIds2.common_dialog_fail));
        } else {
            // Any other error
            activity.showMessage(activity.getString(ResourceIds2.common_dialog_fail));
        }
        // Reached after every branch, so the activity closes whatever the outcome.
        activity.finish();
    }
}
