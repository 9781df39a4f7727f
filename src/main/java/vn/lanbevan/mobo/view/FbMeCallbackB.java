/*
 * Last step of the relink chain. When the Graph API user request returns, it records the Facebook
 * token, name and id on the shared user model. It then asks the AccountLinkLayer at the head of
 * the chain to update user info with the login result.
 */
package vn.lanbevan.mobo.view;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;

class FbMeCallbackB implements GraphUserCallback {

    final AuthSessionCallback outer;
    final Session session;
    final Object data;

    FbMeCallbackB(final AuthSessionCallback outer, final Session session, final Object data) {
        this.outer = outer;
        this.session = session;
        this.data = data;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // Replies that belong to a session that is no longer active are dropped, so an older login
        // cannot overwrite the current session's data.
        if (session == Session.getActiveSession()) {
            if (user != null) {
                final String chatToken = session.getAccessToken();

                ModelMoboUserInfo.getInstance().setUserFbAccessToken(chatToken);
                ModelMoboUserInfo.getInstance().setUserFbFullName(user.getName());
                ModelMoboUserInfo.getInstance().setUserFbId(user.getId());
                // Walks from AuthSessionCallback to AuthCallback to DialogCallback to its owner.
                // The login result passed down the chain must be a String or null for this cast.
                outer.outer.outer.owner.updateUserInfo((String) data);
            }
        }

    }
}
