// Stand-in for com.facebook.Request of the Facebook Android SDK 3.x. There is no Graph server: "me" and
// "me/friends" are answered from the local account (LocalFacebook) that the stand-in Session signs in, and only for
// an open session (else the answer carries an OAuthException error, as Graph does without a token).
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final Session session;
    private final String graphPath;
    private final GraphUserCallback userCallback;
    private final GraphUserListCallback userListCallback;
    private Bundle parameters = new Bundle();

    private Request(Session session, String graphPath, GraphUserCallback userCallback,
            GraphUserListCallback userListCallback) {
        this.session = session;
        this.graphPath = graphPath;
        this.userCallback = userCallback;
        this.userListCallback = userListCallback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, "me", callback, null);
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(session, "me/friends", null, callback);
    }

    public final void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public static void executeBatchAsync(Request... requests) {
        RequestBatch batch = new RequestBatch();
        for (Request request : requests) {
            batch.add(request);
        }
        batch.executeAsync();
    }

    /** Answers the request from the local account; runs on the main thread (see RequestBatch). */
    final void executeAndNotify() {
        FacebookRequestError error = null;
        GraphUser me = null;
        List<GraphUser> friends = null;
        if (session == null || !session.isOpened() || session.getAccessToken() == null) {
            error = new FacebookRequestError(2500, "OAuthException",
                    "An active access token must be used to query information about the current user.");
        } else if ("me".equals(graphPath)) {
            me = new LocalGraphUser(LocalFacebook.userId(), LocalFacebook.userName());
        } else {
            friends = new ArrayList<GraphUser>();
            for (Map.Entry<String, String> friend : LocalFacebook.friends().entrySet()) {
                friends.add(new LocalGraphUser(friend.getKey(), friend.getValue()));
            }
        }
        Response response = new Response(this, error);
        if (userCallback != null) {
            userCallback.onCompleted(me, response);
        }
        if (userListCallback != null) {
            userListCallback.onCompleted(friends, response);
        }
    }

    @Override
    public String toString() {
        return "{Request: graphPath: " + graphPath + ", parameters: " + parameters + "}";
    }

    private static final class LocalGraphUser implements GraphUser {
        private final String id;
        private final String name;

        LocalGraphUser(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "{GraphUser id: " + id + ", name: " + name + "}";
        }
    }
}
