// Stand-in for com.facebook.widget.WebDialog of the Facebook Android SDK 3.x. No web page is shown: show()
// does what the user would confirm, against the local account of com.facebook.LocalFacebook, and answers
// through the OnCompleteListener on the main thread. The feed dialog posts the story to the local wall
// (values: "post_id"); the requests dialog sends the app request to the "to" ids given, else to all the
// local account's friends (values: "request", "to[0]", "to[1]", ...; no "request" when there is nobody
// to send to). Without an open session the listener gets a FacebookException.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.LocalFacebook;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class WebDialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final String action;
    private final Session session;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(String action, Session session, Bundle parameters, OnCompleteListener listener) {
        this.action = action;
        this.session = session;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void show() {
        LocalFacebook.post(new Runnable() {
            public void run() {
                complete();
            }
        });
    }

    private void complete() {
        Bundle values = null;
        FacebookException error = null;
        if (session == null || !session.isOpened()) {
            error = new FacebookException("Attempted to use a Session that was not open.");
        } else if ("feed".equals(action)) {
            values = new Bundle();
            values.putString("post_id", LocalFacebook.postToWall(parameters));
        } else {
            List<String> recipients = new ArrayList<String>();
            String to = parameters.getString("to");
            if (to != null && to.length() > 0) {
                for (String id : to.split(",")) {
                    if (id.trim().length() > 0) {
                        recipients.add(id.trim());
                    }
                }
            } else {
                recipients.addAll(LocalFacebook.friends().keySet());
            }
            values = new Bundle();
            if (!recipients.isEmpty()) {
                values.putString("request", LocalFacebook.sendRequest(parameters));
                for (int i = 0; i < recipients.size(); i++) {
                    values.putString("to[" + i + "]", recipients.get(i));
                }
            }
        }
        if (listener != null) {
            listener.onComplete(values, error);
        }
    }

    private static class BuilderBase<CONCRETE extends BuilderBase<?>> {
        final Context context;
        final Session session;
        final String action;
        final Bundle parameters;
        OnCompleteListener listener;

        BuilderBase(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
            this.action = action;
            this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        }

        @SuppressWarnings("unchecked")
        public CONCRETE setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return (CONCRETE) this;
        }

        public WebDialog build() {
            return new WebDialog(action, session, parameters, listener);
        }
    }

    public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }
    }

    public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
        public RequestsDialogBuilder(Context context, Session session) {
            super(context, session, "apprequests", null);
        }

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "apprequests", parameters);
        }

        public RequestsDialogBuilder setTitle(String title) {
            parameters.putString("title", title);
            return this;
        }

        public RequestsDialogBuilder setMessage(String message) {
            parameters.putString("message", message);
            return this;
        }
    }
}
