/*
 * Drives Facebook login, invite, share and friend lookup, and app-event logging for the game. The
 * static entry points only record their arguments and a FacebookState in static fields, then call
 * AppActivity.switchFragment(false), leaving the work to onCreateView. onCreateView reads that
 * state, runs the matching action and resets it to FB_STATE_INIT. Actions that need a session act
 * at once when session.c() is true; otherwise they go through ensureLoggedIn, which registers
 * FacebookLoginListener to finish them later. initFacebook must run before any method that uses
 * session or logger.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.sromku.simple.fb.b.h;
import com.sromku.simple.fb.f;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;

public class facebookActivity extends Fragment{
	protected static final String logTag = facebookActivity.class.getName();
	/**
	 * Shared by the static methods and read by FacebookLoginListener and FriendsCallback; it is
	 * null until initFacebook runs.
	 */
	static f session;
	/**
	 * Last invite and share arguments, kept so that a login callback can replay them later.
	 */
	static String inviteReceiver = "", inviteMessage = "";
	static String shareLink = "", shareName = "", shareCaption = "", shareDescription = "", sharePicture = "";
	/**
	 * Read and then reset by onCreateView, so each request is acted on once; a second request made
	 * before the view is created replaces the first.
	 */
	private static FacebookState pendingState = FacebookState.FB_STATE_INIT;
	/**
	 * Tell ensureLoggedIn and FacebookLoginListener whether to send the stored invite or share
	 * after login.
	 */
	protected static boolean pendingInvite = false;
	protected static boolean pendingShare = false;
	
	 private native static void initJNI();
	 /**
	  * Implemented in native code; receives the profile fields gathered by UserInfoCallback.
	  */
	 public static native void OnGetFacebookUserID(String name, String userId, String accessToken);
	 public static native void OnShareFacebookSucc();
	 /**
	  * Each construction calls initFacebook again, which re-runs initJNI and replaces both session
	  * and logger.
	  */
	 public facebookActivity(){
		initFacebook();
	}
	
	public static void initFacebook(){
		 
		 initJNI();
		 // AppActivity.instance must already be set, because both session and logger are built
		 // from it.
		 session = f.a(AppActivity.instance);
		 logger = AppEventsLogger.newLogger(AppActivity.instance.getApplicationContext());
	}

	
	/**
	 * These flags decide what ensureLoggedIn does once onCreateView runs it for FB_STATE_LOGIN.
	 */
	public static void loginFacebook(boolean doInvite, boolean doShare) {
		pendingInvite = doInvite;
		pendingShare = doShare;
		pendingState = FacebookState.FB_STATE_LOGIN;
		AppActivity.instance.switchFragment(false);
	}

	public static void FBcloseSession() {
		// session must be initialized; the token is cleared only when session.c() returns true.
		if( session.c() )
			session.d().closeAndClearTokenInformation();
	}
	
	public static void FBopenSessionRemoteToken(boolean doInvite, String doShare, String fullinfo) {
		// Closes any current session and clears both flags before queueing the login, so the new
		// login sends no invite or share.
		FBcloseSession();
		pendingInvite = false;
		pendingShare = false;
		pendingState = FacebookState.FB_STATE_LOGIN;
		AppActivity.instance.switchFragment(false);
	}
		
	/**
	 * Returns session.c() directly, so initFacebook must have run first.
	 */
	public static boolean HasAvailableFacebookAccount() {
        return session.c();
	}
	public static void getFacebookInfo() {
		AppActivity.instance.switchFragment(true);
	}
	/**
	 * The arguments are kept in static fields because shareWhenLoggedIn, run later from
	 * onCreateView, reads them from there.
	 */
	public static void shareFacebook(String link, String name, String caption, String picture, String description){
		shareLink = link;
		shareName = name;
		shareCaption = caption;
		sharePicture = picture;
		shareDescription = description;
		pendingState = FacebookState.FB_STATE_SHARE;
		AppActivity.instance.switchFragment(false);
	}

	/**
	 * Follows the same pattern as shareFacebook: the arguments are stored for inviteWhenLoggedIn
	 * to read later.
	 */
	public static void inviteFriends(String receiver, String message) {
		inviteReceiver = receiver;
		inviteMessage = message;
		pendingState = FacebookState.FB_STATE_INVITE;
		AppActivity.instance.switchFragment(false);
	}
	
	public static void getFriends(){
		pendingState = FacebookState.FB_STATE_GET_FRIENDS;
		AppActivity.instance.switchFragment(false);
	}
    
	/**
	 * When session.c() is true, it fetches profile info and runs the queued actions at once.
	 * Otherwise a FacebookLoginListener is given to the session, and it does the same on success.
	 * The early return stops the listener from being registered when no login is needed.
	 */
	private void ensureLoggedIn() {
		if( session.c() ) {
			getFacebookInfo();
			if(pendingInvite)
				facebookActivity.this.sendInvite(inviteReceiver, inviteMessage);
			if(pendingShare)
				facebookActivity.this.shareContent(shareLink,shareName,shareCaption,sharePicture,shareDescription);
			return;
		}
		FacebookLoginListener listener = new FacebookLoginListener(this);
		session.a(listener);
	}
	
	/**
	 * Created in initFacebook and used by every FBEvent method, so those methods need initFacebook
	 * to have run.
	 */
	private static AppEventsLogger logger;
    
    /**
     * Logs the achieved-level event with the level as the value to sum; level 5 is sent as 5.0.
     */
    public static void FBEventLevelUp(int level) {
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, level);        
    }
    /**
     * Logs the purchased event with valueToSum and a content id parameter only, with no currency
     * attached.
     */
    public static void FBEventPurchasePeopleSum(float valueToSum, String contentId) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, valueToSum, parameters);
    }
    /**
     * Logs the spent-credits event with both currency and content id attached.
     */
    public static void FBEventPurchaseMoneySum(float valueToSum, String currency, String contentId) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, valueToSum, parameters);
    }
    public static void FBEventDefine(String eventName, boolean hasData, float dataToSum, String encryptNumData, String encryptStrData) {
        Bundle parameters = new Bundle();
        // Stores one string parameter, keyed by encryptNumData with the value encryptStrData.
        // hasData decides whether dataToSum is sent as the value to sum; when hasData is false,
        // dataToSum is dropped.
        parameters.putString(encryptNumData, encryptStrData);
        if(hasData) {
            logger.logEvent(eventName, dataToSum, parameters);
        } else {
            logger.logEvent(eventName, parameters);
        }
    }

	/**
	 * When session.c() is true, the invite goes out now. Otherwise only pendingInvite is set, so
	 * the login listener sends the invite and not a share.
	 */
	private void inviteWhenLoggedIn() {
		if( session.c() ) 
			sendInvite(inviteReceiver,inviteMessage);
		else {
			pendingInvite = true;
			pendingShare = false;
			ensureLoggedIn();
		}
	}
	
	/**
	 * Mirrors inviteWhenLoggedIn: when login is needed, only pendingShare is set.
	 */
	private void shareWhenLoggedIn() {
		if( session.c() ) 
			shareContent(shareLink, shareName, shareCaption, sharePicture, shareDescription);
		else {
			pendingInvite = false;
			pendingShare = true;
			ensureLoggedIn();
		}
	}
	
	/**
	 * Static so FacebookLoginListener can call it. It rewrites the stored invite fields and gets
	 * its own session object from f.a(AppActivity.instance) instead of using the static session.
	 */
	static void sendInvite(String receiver, String message) {
		inviteReceiver = receiver;
		inviteMessage = message;
		InviteCallback invite = new InviteCallback();
		f session = f.a(AppActivity.instance);
		session.a(receiver, invite, message);
	};
	
	static void shareContent(String link, String name, String caption, String imgUrl, String des){
		// The first builder value is a fixed string; name, caption, des, imgUrl and link come from
		// the caller, and the built request is sent with a new ShareCallback.
		h properties = new h().b("Say something warrior").a(name).e(
				caption).f(des).d(imgUrl).c(link);
		com.sromku.simple.fb.b.f postReq = properties.a();
		f.a().a(postReq, true, new ShareCallback());
	}
	
	/**
	 * Sends a single friends request inside a RequestBatch, asynchronously; the reply arrives in
	 * FriendsCallback.
	 */
	private void requestFriends() {
		// Make an API call to get user's friends
		RequestBatch requestBatch = new RequestBatch();

		// define the request
		Request requestFriends = Request.newMyFriendsRequest(session.d(),
				new FriendsCallback(this));
		Bundle params2 = new Bundle();
		// Limits the returned fields to id and first name.
		params2.putString("fields", "id,first_name");
		requestFriends.setParameters(params2);
		requestBatch.add(requestFriends);

		// execute
		requestBatch.executeAsync();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.authenticate, container, false);
		// Each pending state maps to one action; FB_STATE_INIT and FB_STATE_GET_PROFILE reach
		// default and do nothing.
		switch(pendingState) {
		case FB_STATE_LOGIN:
			ensureLoggedIn();
			break;
		case FB_STATE_INVITE:
			inviteWhenLoggedIn();
			break;
		case FB_STATE_SHARE:
			shareWhenLoggedIn();
			break;
		case FB_STATE_GET_FRIENDS:
			requestFriends();
			break;
		default:
			break;
		}
		// Reset after dispatch so that recreating the view does not repeat the action.
		pendingState = FacebookState.FB_STATE_INIT;
		return view;
	}
}
