/*
 * Handles a Facebook login started directly for AccountLinkLayer. With an open active session it
 * sends an asynchronous Graph API request for the current user, and FbMeCallbackA gets the reply
 * with the session and the login result.
 */
package vn.lanbevan.mobo.view;

import com.facebook.Request;
import com.facebook.Session;

import vn.lanbevan.mobo.facebook.LoginCallback;

class FacebookSessionCallback implements LoginCallback {

    final AccountLinkLayer owner;

    FacebookSessionCallback(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Object result) {
        final Session session = Session.getActiveSession();
        // Without an open session nothing happens, and the caller gets no signal.
        if (session != null && session.isOpened()) {
            // make request to get user's info
            Request request = Request.newMeRequest(session, new FbMeCallbackA(this, session, result));
            Request.executeBatchAsync(request);
        }
    }
}
