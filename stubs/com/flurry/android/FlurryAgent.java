// Stand-in for the Flurry Analytics agent (com.flurry.android.FlurryAgent). Nothing is sent anywhere:
// events and reported errors are written to the log (tag "FlurryAgent").
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "event " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "error " + errorId + " in " + errorClass + ": " + message);
	}
}
