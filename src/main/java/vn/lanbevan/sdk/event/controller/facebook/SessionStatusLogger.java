/*
 * Session status callback for the invite manager. It builds a description of the session state and
 * exception, then tests whether the session is not open yet still carries the publish_actions
 * permission.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusLogger implements Session.StatusCallback {
    final FacebookInviteManager owner;

    SessionStatusLogger(FacebookInviteManager owner) {
        this.owner = owner;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        String message = "Facebook session status changed - " + session.getState() + " - Exception: " + exception;

        if (!session.isOpened() && session.getPermissions().contains("publish_actions")) {

        }
    }
}
