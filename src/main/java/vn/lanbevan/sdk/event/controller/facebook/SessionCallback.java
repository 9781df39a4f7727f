/*
 * Reacts to Facebook session state changes for the feed activity by showing the feed dialog
 * whenever the reported state is opened.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionCallback implements Session.StatusCallback {
    final FacebookActivity activity;
    public Object tag;
    public ResultCallback callback;

    SessionCallback(FacebookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            activity.showFeedDialog();
        } else if (state.isClosed()) {

        }
    }
}
