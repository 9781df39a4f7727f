// Stand-in for com.facebook.Session of the Facebook Android SDK 3.x. There is no Facebook server and no
// login screen: opening a session signs in the local account of LocalFacebook (a test can choose it or
// make the sign-in refused there). Each sign-in hands out a new access token; the token stays cached for
// the process (a new Session starts in CREATED_TOKEN_LOADED) until closeAndClearTokenInformation().
// State changes reach the StatusCallbacks on the main thread, as the SDK does.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Session build() {
            return new Session(context);
        }
    }

    public static class OpenRequest {
        final Activity activity;
        StatusCallback callback;
        final List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(String... permissions) {
            return setPermissions(Arrays.asList(permissions));
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions.clear();
            if (permissions != null) {
                this.permissions.addAll(permissions);
            }
            return this;
        }
    }

    private static String cachedToken;
    private static final List<String> cachedPermissions = new ArrayList<String>();

    private static Session activeSession;

    // ---- the session ----
    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();
    private volatile SessionState state;
    private String accessToken;
    private final List<String> permissions = new ArrayList<String>();

    public Session(Context context) {
        synchronized (Session.class) {
            if (cachedToken != null) {
                accessToken = cachedToken;
                permissions.addAll(cachedPermissions);
                state = SessionState.CREATED_TOKEN_LOADED;
            } else {
                state = SessionState.CREATED;
            }
        }
    }

    public static Session getActiveSession() {
        synchronized (Session.class) {
            return activeSession;
        }
    }

    public static void setActiveSession(Session session) {
        synchronized (Session.class) {
            activeSession = session;
        }
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
            setActiveSession(session);
            session.openForRead(new OpenRequest(activity).setCallback(callback));
            return session;
        }
        return null;
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final synchronized String getAccessToken() {
        return accessToken;
    }

    public final synchronized List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<String>(permissions));
    }

    public final void openForRead(OpenRequest openRequest) {
        open(openRequest);
    }

    public final void openForPublish(OpenRequest openRequest) {
        open(openRequest);
    }

    private void open(final OpenRequest openRequest) {
        if (openRequest.callback != null) {
            addCallback(openRequest.callback);
        }
        synchronized (this) {
            if (state == SessionState.OPENING || state.isOpened()) {
                return; // already on its way: the callback hears the outcome with the others
            }
            if (state.isClosed()) {
                throw new UnsupportedOperationException("Cannot open a closed Session");
            }
            state = SessionState.OPENING;
        }
        notifyCallbacks(SessionState.OPENING, null);
        LocalFacebook.post(new Runnable() {
            public void run() {
                finishOpen(openRequest.permissions);
            }
        });
    }

    private void finishOpen(List<String> requested) {
        SessionState newState;
        synchronized (Session.class) {
            synchronized (this) {
                if (state != SessionState.OPENING) {
                    return; // closed while signing in
                }
                if (accessToken == null) {
                    accessToken = "LOCAL" + UUID.randomUUID().toString().replace("-", "");
                }
                for (String p : requested) {
                    if (!permissions.contains(p)) {
                        permissions.add(p);
                    }
                }
                cachedToken = accessToken;
                cachedPermissions.clear();
                cachedPermissions.addAll(permissions);
                state = SessionState.OPENED;
                newState = state;
            }
        }
        notifyCallbacks(newState, null);
    }

    public final void closeAndClearTokenInformation() {
        synchronized (Session.class) {
            synchronized (this) {
                if (accessToken != null && accessToken.equals(cachedToken)) {
                    cachedToken = null;
                    cachedPermissions.clear();
                }
                accessToken = null;
                permissions.clear();
                if (state.isClosed()) {
                    return;
                }
                state = SessionState.CLOSED;
            }
        }
        notifyCallbacks(SessionState.CLOSED, null);
    }

    /** The stand-in signs in without a login activity, so there is never a result of its own to take. */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    final void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void notifyCallbacks(final SessionState newState, final Exception exception) {
        for (final StatusCallback callback : callbacks) {
            LocalFacebook.post(new Runnable() {
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", token:" + accessToken + ", permissions:" + permissions + "}";
    }
}
