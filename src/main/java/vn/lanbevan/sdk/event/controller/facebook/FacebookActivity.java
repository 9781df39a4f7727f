/*
 * Receives share fields as a JSON string extra, makes sure a Facebook session is open with
 * publish_actions permission, and holds the data for a feed (share) dialog. onCreate parses the
 * "json" extra into shareParams, sets up the UiLifecycleHelper and starts login. The lifecycle
 * overrides forward to that helper. onActivityResult passes login UI results back to it so the
 * session can finish opening. showFeedDialog reads shareParams and the active session that login
 * or openSession put in place.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import org.json.JSONException;
import org.json.JSONObject;

import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;

public class FacebookActivity extends Activity {
    private UiLifecycleHelper lifecycleHelper;
    private JSONObject shareParams;
    SessionCallback sessionCallback = new SessionCallback(this);
    /**
     * A single callback object is reused on every login call; login overwrites its callback and
     * tag each time before handing it to a session.
     */
    private final SessionCallback loginCallback = new SessionCallback(this);

    final void showFeedDialog() {
        // If parsing the extra failed in onCreate, shareParams stays null and no dialog is shown.
        if(shareParams!=null) {
            String image = " ";
            String url = " ";
            String message = " ";
            String name = " ";
            String description = " ";
            String caption = " ";
            try {
                // Each missing key falls back to a single space, so every Bundle entry is a
                // non-null string; for example {"url":"x"} gives link "x" and picture " ".
                image = shareParams.has("image") ? shareParams.getString("image") : " ";
                url = shareParams.has("url") ? shareParams.getString("url") : " ";
                message = shareParams.has("message") ? shareParams.getString("message") : " ";
                name = shareParams.has("name") ? shareParams.getString("name") : " ";
                description = shareParams.has("description") ? shareParams.getString("description") : " ";
                caption = shareParams.has("caption") ? shareParams.getString("caption") : " ";

                // The feed dialog takes different keys from the JSON: url becomes link and image
                // becomes picture.
                Bundle params = new Bundle();
                params.putString("name", name);
                params.putString("message", message);
                params.putString("caption", caption);
                params.putString("description", description);
                params.putString("link", url);
                params.putString("picture", image);

                // The dialog is bound to whatever session is active at this point, normally the
                // one opened by login.
                WebDialog feedDialog = (
                        new WebDialog.FeedDialogBuilder(this,
                                Session.getActiveSession(),
                                params))
                        .setOnCompleteListener(new FeedDialogListener(this))
                        .build();
                feedDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a new session, makes it the active one, then opens it for publishing with the given
     * callback; any exception is only logged.
     */
    private void openSession(Activity activity, SessionCallback callback) {
        try {
            Session session = new Session.Builder(activity).build();
            if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState())) {
            }

            // The session is made active before opening, so later Session.getActiveSession calls,
            // such as the one in showFeedDialog, find this session.
            Session.setActiveSession(session);

            Session.OpenRequest request = new Session.OpenRequest(activity).setCallback(callback).setPermissions("publish_actions");
            session.openForPublish(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * The dialog is attached to the SDK's current activity rather than to this one; its title
     * comes from the error title resource.
     */
    void showMessage(String t) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MTSDK.getInstance().getActivity());
        builder.setTitle(getString(ResourceIds2.error_dialog_title));
        builder.setMessage(t).setCancelable(false)
                .setNegativeButton("OK", new CancelClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Picks one of four paths depending on the active session's state, so the callback either
     * fires at once or after Facebook reports a state change.
     */
    private void login(ResultCallback callback) {
        loginCallback.callback = callback;
        loginCallback.tag = LoginAction.LOGIN;
        Session session = Session.getActiveSession();
        if (session != null) {
            // Detaches the shared callback from the session first, so an earlier registration of
            // the same object does not stay attached.
            session.removeCallback(loginCallback);
        }

        if (session != null) {
            // An already open session is reused with no new login, and the callback gets a null
            // result at once.
            if (session.isOpened()) {
                Log.w("FacebookActivity", "login: session already opened");
                if (callback != null) {
                    callback.onResult(null);
                }
            } else if (!session.isOpened() && !session.isClosed()) {
                // The session exists but is neither open nor closed, for example just created, so
                // it is opened in place for publishing.
                session.openForPublish(new Session.OpenRequest(this).setCallback(loginCallback).setPermissions("publish_actions"));
            } else {
                // A closed session cannot be reopened, so openActiveSession makes a new one and
                // may show the login UI.
                Session.openActiveSession(this, true, loginCallback);
            }
        } else {
            // With no active session at all, openSession builds one from scratch.
            openSession(this, loginCallback);

        }
    }


    // facebook callback dispatch.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login screens started by the session return here; without this forwarding the session
        // would never learn the login result.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data, new DialogCompletionCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("json");
        try {
            shareParams = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lifecycleHelper = new UiLifecycleHelper(this, null);
        lifecycleHelper.onCreate(savedInstanceState);
        // Login starts on every creation, including re-creation with saved state.
        login(new FacebookActivityCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }
}
