// Stand-in for Simple Facebook 2.x (com.sromku.simple.fb.SimpleFacebook), which this project calls by its
// obfuscated names: a(Activity)/a() getInstance, c() isLogin, d() getSession, a(c.d) login, a(c.f)
// getProfile, a(to, c.c, message) invite, a(b.f, withDialog, c.g) publish. It works on top of the
// com.facebook stand-in (Session, Request, WebDialog): no network, the local Facebook account answers.
// Listeners hear the outcome on the main thread.
package com.sromku.simple.fb;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LocalFacebook;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

public class f {
	private static f instance;
	private Activity activity;

	private f() {
	}

	public static f a(Activity activity) {
		if (instance == null) {
			instance = new f();
		}
		instance.activity = activity;
		return instance;
	}

	public static f a() {
		return instance;
	}

	/** isLogin */
	public boolean c() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	/** getSession */
	public Session d() {
		return Session.getActiveSession();
	}

	/** login */
	public void a(final com.sromku.simple.fb.c.d listener) {
		if (c()) {
			LocalFacebook.post(new Runnable() {
				public void run() {
					listener.b();
				}
			});
			return;
		}
		listener.a();
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session.Builder(activity).build();
			Session.setActiveSession(session);
		}
		session.openForRead(new Session.OpenRequest(activity).setCallback(new Session.StatusCallback() {
			public void call(Session s, SessionState state, Exception exception) {
				if (state.isOpened()) {
					s.removeCallback(this);
					listener.b();
				} else if (state.isClosed()) {
					s.removeCallback(this);
					if (exception == null || exception instanceof FacebookOperationCanceledException) {
						listener.a("User canceled the login");
					} else {
						listener.a(exception);
					}
				}
			}
		}));
	}

	/** getProfile */
	public void a(final com.sromku.simple.fb.c.f listener) {
		final Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			LocalFacebook.post(new Runnable() {
				public void run() {
					listener.a("You are not logged in");
				}
			});
			return;
		}
		listener.a();
		Request.executeBatchAsync(Request.newMeRequest(session, new Request.GraphUserCallback() {
			public void onCompleted(GraphUser user, Response response) {
				if (response.getError() != null || user == null) {
					listener.a(String.valueOf(response.getError()));
				} else {
					listener.a(new com.sromku.simple.fb.b.r(user.getName(), user.getId(), session.getAccessToken()));
				}
			}
		}));
	}

	/** invite: sends an app request to the friend ids in "to" (comma separated) */
	public void a(String to, final com.sromku.simple.fb.c.c listener, String message) {
		if (!c()) {
			LocalFacebook.post(new Runnable() {
				public void run() {
					listener.a("You are not logged in");
				}
			});
			return;
		}
		Bundle params = new Bundle();
		params.putString("to", to);
		params.putString("message", message);
		new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					public void onComplete(Bundle values, FacebookException error) {
						if (error instanceof FacebookOperationCanceledException) {
							listener.a();
						} else if (error != null) {
							listener.a(error);
						} else if (values.getString("request") == null) {
							listener.a();
						} else {
							List<String> invited = new ArrayList<String>();
							for (int i = 0; values.containsKey("to[" + i + "]"); i++) {
								invited.add(values.getString("to[" + i + "]"));
							}
							listener.a(invited, values.getString("request"));
						}
					}
				}).build().show();
	}

	/** publish; the stand-in's feed dialog shows nothing, so with or without a dialog the story is posted the same way */
	public void a(com.sromku.simple.fb.b.f feed, boolean withDialog, final com.sromku.simple.fb.c.g listener) {
		if (!c()) {
			LocalFacebook.post(new Runnable() {
				public void run() {
					listener.a("You are not logged in");
				}
			});
			return;
		}
		new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(), feed.getBundle())
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					public void onComplete(Bundle values, FacebookException error) {
						if (error instanceof FacebookOperationCanceledException) {
							listener.a("Publishing was cancelled");
						} else if (error != null) {
							listener.a(error);
						} else {
							listener.a((Object) values.getString("post_id"));
						}
					}
				}).build().show();
	}
}
