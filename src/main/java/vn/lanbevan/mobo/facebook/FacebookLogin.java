/*
 * Drives Facebook sign-in through the legacy Session API. login replaces the active session and
 * opens it for read or for publish, depending on a comma-separated permissions resource. It
 * reports the access token to a LoginCallback through a shared SessionCallback. The host activity
 * has to forward its activity results to onActivityResult2 so the Facebook dialog can finish
 * opening the active session, which is what fires the callback. isLoggedIn and logout both act on
 * whatever session is currently active.
 */
package vn.lanbevan.mobo.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.Session.OpenRequest;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;

public class FacebookLogin {

    /**
     * Rebuilt on every login call so that the latest LoginCallback receives the token; both login
     * paths and openSession share it.
     */
    private static  SessionCallback sessionCallback ;
    
    /**
     * Passes the result on only when a session is active; without this forwarding, an open request
     * started by login cannot complete.
     */
    public static void onActivityResult2(Activity activity, int requestCode,
            int resultCode, Intent data) {
        if (Session.getActiveSession() != null)
            Session.getActiveSession().onActivityResult(activity, requestCode,
                    resultCode, data);
    }

    public static void login(Activity activity, final LoginCallback loginCallback) {
        sessionCallback=new SessionCallback(loginCallback);
        Session session = new Session(activity.getApplicationContext());
        Session.setActiveSession(session);
        // Clearing the new session first drops any cached token, so which branch below runs
        // depends on the state this call leaves behind.
        session.closeAndClearTokenInformation();
        if (session.isOpened()) { 
            if (loginCallback != null) {
                loginCallback.onResult(session.getAccessToken());
            }
        } else {
            if (!session.isOpened() && !session.isClosed()) {
                // The resource holds comma-separated permissions: "a,b" splits into two entries
                // and opens the session for publish, while an empty value opens it for read.
                String permission = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.facebook_permissions);
                if (permission==null||permission.isEmpty()) {
                    session.openForRead(new OpenRequest(activity).setCallback(sessionCallback));
                } else {
                    String[] permissions = permission.split(",");
                    if (permissions != null && permissions.length > 0)
                        session.openForPublish(new OpenRequest(activity)
                                .setCallback(sessionCallback).setPermissions(
                                        permissions));
                    else
                        session.openForRead(new OpenRequest(activity).setCallback(sessionCallback));
                }
            } else {
                // Reached when the cleared session is already closed, so openSession builds a
                // replacement session from the activity and opens that one instead.
                openSession(activity, sessionCallback);
            }
        }
    }

    private static void openSession(Activity activity, SessionCallback callback) {
        try {
            Session session = new Session.Builder(activity).build();
            Session.setActiveSession(session);
            String permission = MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.facebook_permissions);
            if (permission==null||permission.isEmpty()) {
                Session.openActiveSession(activity, true, callback);
            } else {
                String[] permissions = permission.split(",");
                if (permissions != null && permissions.length > 0)
                    session.openForPublish(new OpenRequest(activity)
                            .setCallback(callback).setPermissions(permissions));
                else
                    Session.openActiveSession(activity, true, callback);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        return Session.getActiveSession() != null
                && Session.getActiveSession().isOpened();
    }

    /**
     * The callback receives null either after the open session is closed and its token cleared, or
     * at once when no session is open.
     */
    public static void logout(LoginCallback loginCallback) {
        if (isLoggedIn()) {
            Session session = Session.getActiveSession();
            if (session!=null&&!session.isClosed()) {
                session.closeAndClearTokenInformation();
                if (loginCallback != null)
                    loginCallback.onResult(null);
            }
        } else {
            if (loginCallback != null)
                loginCallback.onResult(null);
        }
    }
}
