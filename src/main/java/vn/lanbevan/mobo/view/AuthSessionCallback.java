/*
 * Handles the result of the new Facebook login. When the active session is open, it sends an
 * asynchronous Graph API request for the current user and gives the reply to FbMeCallbackB with
 * the session and the login result.
 */
package vn.lanbevan.mobo.view;

import com.facebook.Request;
import com.facebook.Session;

import vn.lanbevan.mobo.facebook.LoginCallback;

class AuthSessionCallback implements LoginCallback {

    final AuthCallback outer;

    AuthSessionCallback(final AuthCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(final Object result) {
        final Session session = Session.getActiveSession();
        // A missing or closed session ends the chain here: no request is made and nothing is
        // reported back.
        if (session != null && session.isOpened()) {
            // make request to get user's info
            Request request = Request.newMeRequest(session, new FbMeCallbackB(this, session, result));
            Request.executeBatchAsync(request);
        }
    }
}
