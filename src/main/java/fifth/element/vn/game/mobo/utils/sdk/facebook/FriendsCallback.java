/*
 * Handles the reply to the friends request built in facebookActivity.requestFriends. When the
 * response carries an error, its text is logged at error level.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

class FriendsCallback implements Request.GraphUserListCallback {
	final facebookActivity activity;
	FriendsCallback(facebookActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		FacebookRequestError error = response.getError();
		if (error != null) {
			Log.e(facebookActivity.logTag, error.toString());
		} else if (facebookActivity.session.d() == Session
				.getActiveSession()) {

		}
	}
}
