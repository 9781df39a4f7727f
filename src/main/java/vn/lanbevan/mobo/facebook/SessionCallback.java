/*
 * Bridges Facebook session status changes to a LoginCallback, passing it the access token whenever
 * the active session is open.
 */
package vn.lanbevan.mobo.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionCallback implements com.facebook.Session.StatusCallback {
    public LoginCallback callback;
    
    public SessionCallback(LoginCallback loginCallback) {
        callback = loginCallback;
    }
    
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Tests the active session rather than the session argument.
        if (Session.getActiveSession().isOpened()
                && callback != null)
            callback.onResult(Session.getActiveSession()
                    .getAccessToken());
    }
}
