/*
 * Lazily created singleton that gets a Facebook access token and shows an app-invite request
 * dialog on the SDK's current activity. requestAccessToken hands over the token at once when the
 * active session is open. Otherwise it opens or re-creates a session through tokenCallback, which
 * wraps the caller's listener. inviteFriends starts this flow with its own listener.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.app.AlertDialog;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.List;

import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;
import vn.lanbevan.sdk.lib.ResultListener;

public class FacebookInviteManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    static FacebookInviteManager instance;

    static java.util.HashMap<String, String> cache = new java.util.HashMap<>();

    /**
     * Used only when an existing, not-yet-opened session is opened for publishing; the
     * openActiveSession paths pass no permissions.
     */
    private static final List<String> permissions = Arrays.asList("publish_stream", "user_friends", "publish_actions", "invitable_friends");
    Session.StatusCallback statusCallback = new SessionStatusLogger(this);
    LoginSessionCallback tokenCallback;

    public static FacebookInviteManager getInstance() {
        if (instance == null) {
            instance = new FacebookInviteManager();
        }
        return instance;
    }

    boolean enabled = true;

    void showMessage(String t) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MTSDK.getInstance().getActivity());
        builder.setTitle(MTSDK.getInstance().getActivity().getString(ResourceIds2.error_dialog_title));
        builder.setMessage(t).setCancelable(false)
                .setNegativeButton("OK", new InviteCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the requests dialog on the active session, with title and message from string
     * resources.
     */
    final void showInviteDialog() {
        WebDialog requestsDialog = (
                new WebDialog.RequestsDialogBuilder(MTSDK.getInstance().getActivity(), Session.getActiveSession())
                        .setTitle(MTSDK.getInstance().getActivity().getString(ResourceIds2.common_invite_title))
                        .setMessage(MTSDK.getInstance().getActivity().getString(ResourceIds2.common_invite_string))
                        .setOnCompleteListener(new InviteCompleteListener(this))
                        .build());
        requestsDialog.show();
    }


    public void requestAccessToken(ResultListener<String> listener) {
        // Each call replaces the field with a new callback bound to this listener.
        tokenCallback = new LoginSessionCallback(this, listener);
        Session session = Session.getActiveSession();

        if (session != null) {
            // An open session hands its token to the listener right away; a null listener gets
            // nothing.
            if (session.isOpened()) {
                if (listener != null) {
                    listener.onSuccess(session.getAccessToken());
                }
            } else if (!session.isOpened() && !session.isClosed()) {
                // A session that is neither open nor closed is opened in place with the full
                // permission list.
                session.openForPublish(new Session.OpenRequest(MTSDK.getInstance().getActivity()).setPermissions(permissions).setCallback(tokenCallback));
            } else {
                // A closed or missing session is replaced through openActiveSession, which may
                // show the login UI.
                Session.openActiveSession(MTSDK.getInstance().getActivity(), true, tokenCallback);
            }
        } else {
            Session.openActiveSession(MTSDK.getInstance().getActivity(), true, tokenCallback);
        }
    }

    public void inviteFriends() {
        requestAccessToken(new InviteTokenListener(this));
    }
}
