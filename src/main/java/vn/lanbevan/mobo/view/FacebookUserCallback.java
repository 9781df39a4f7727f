/*
 * Gets the Facebook /me result. It stores the session's access token and the user's name and id in
 * the shared user info, then sends the login token through the owning LoginPhoneView.
 */
package vn.lanbevan.mobo.view;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;

class FacebookUserCallback implements Request.GraphUserCallback {
	final Session session;
	final Object token;
	final FacebookLoginCallback owner;
	
	FacebookUserCallback(FacebookLoginCallback onResult, Session session, Object token) {
		owner = onResult;
		this.session = session;
		this.token = token;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// Drops results if the active session has changed since the request was made.
		if (session == Session.getActiveSession()) {
			if (user != null) {
				ModelMoboUserInfo.getInstance().setUserFbAccessToken(
						session.getAccessToken());
				ModelMoboUserInfo.getInstance().setUserFbFullName(
						user.getName());
				ModelMoboUserInfo.getInstance().setUserFbId(
						user.getId());

				// The token is cast to String, so a token of any other type throws
				// ClassCastException.
				owner.owner.sendFacebookToken((String)token);
			}
		}
	}
}
