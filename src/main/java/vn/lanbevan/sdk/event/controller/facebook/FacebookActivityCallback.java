/*
 * Bridges a ResultCallback to the activity: any result, whatever its data, makes the activity show
 * its feed dialog.
 */
package vn.lanbevan.sdk.event.controller.facebook;

class FacebookActivityCallback implements ResultCallback {
    final FacebookActivity activity;

    FacebookActivityCallback(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        activity.showFeedDialog();
    }
}
