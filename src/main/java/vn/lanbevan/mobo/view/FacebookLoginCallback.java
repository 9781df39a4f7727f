/*
 * Runs after a Facebook login. If the active session is open, it starts an async /me request and
 * passes the token on to FacebookUserCallback.
 */
package vn.lanbevan.mobo.view;

import com.facebook.Request;
import com.facebook.Session;

import vn.lanbevan.mobo.facebook.LoginCallback;

class FacebookLoginCallback implements LoginCallback {

	final LoginPhoneView owner;

	FacebookLoginCallback(LoginPhoneView loginPhoneView) {
		owner = loginPhoneView;
	}

	@Override
	public void onResult(Object token) {

		Session session = Session.getActiveSession();
		// If there is no session, or it is closed, the method returns without a request, and the
		// token is dropped.
		if (session != null && session.isOpened()) {
			// make request to the /me API
			Request.executeBatchAsync(Request.newMeRequest(session,
					new FacebookUserCallback(this, session, token)));

		}

	}
}
