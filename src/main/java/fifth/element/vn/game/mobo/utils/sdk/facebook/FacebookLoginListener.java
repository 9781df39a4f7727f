/*
 * Receives the result of the login that facebookActivity.ensureLoggedIn starts when no session is
 * available. The method that logs login success requests profile info and then replays any invite
 * or share queued in facebookActivity's static fields. The string and Throwable methods only write
 * to the log, and the other two methods do nothing.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

import android.util.Log;

import com.sromku.simple.fb.b_2;

import fifth.element.vn.game.mobo.utils.system.AppLog;

class FacebookLoginListener implements com.sromku.simple.fb.c.d{

	final facebookActivity activity;
	FacebookLoginListener(facebookActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Both flags can be true, so one login may send an invite and a share. They are not cleared
	 * here and stay set until facebookActivity overwrites them.
	 */
	@Override
	public void b() {
		AppLog.debug(facebookActivity.logTag, "onLogin succ");
		facebookActivity.getFacebookInfo();
		if(facebookActivity.pendingInvite)
			activity.sendInvite(facebookActivity.inviteReceiver,
					facebookActivity.inviteMessage);
		if(facebookActivity.pendingShare)
			activity.shareContent(facebookActivity.shareLink, 
					facebookActivity.shareName,
					facebookActivity.shareCaption,
					facebookActivity.sharePicture,
					facebookActivity.shareDescription);
	}

	@Override
	public void a(b_2 user) {
	}

	@Override
	public void a() {
	}

	@Override
	public void a(String reason) {
		Log.w(facebookActivity.logTag, "Failed to login");
	}

	@Override
	public void a(Throwable error) {
		Log.e(facebookActivity.logTag, "Bad thing happened", error);
	}
}
