/*
 * Waits for the active Facebook session to open. It then removes the owner's token callback from
 * the session and hands the active access token to the listener, if one was given.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

import vn.lanbevan.sdk.lib.ResultListener;

class LoginSessionCallback implements Session.StatusCallback {
    final FacebookInviteManager owner;
    public ResultListener<String> listener;

    public LoginSessionCallback(FacebookInviteManager owner, ResultListener<String> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Tests the active session rather than the session argument, so any state change while the
        // active session is open passes.
        if (Session.getActiveSession().isOpened()) {
            session.removeCallback(owner.tokenCallback);
            if (listener != null) {
                listener.onSuccess(Session.getActiveSession().getAccessToken());
            }
        }


    }
}
