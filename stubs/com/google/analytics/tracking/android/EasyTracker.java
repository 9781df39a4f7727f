// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker, with the obfuscated
// names the SDK calls: a(Activity) = activityStart, b(Activity) = activityStop, a(Map) = send. Nothing is
// sent anywhere: each hit is written to the log (tag "EasyTracker"), a screen hit on activityStart.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {
    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final String packageName;
    private int activitiesActive = 0;

    private EasyTracker(Context context) {
        this.packageName = context.getPackageName();
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** activityStart */
    public synchronized void a(Activity activity) {
        activitiesActive++;
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "appview");
        hit.put("&cd", activity.getClass().getCanonicalName());
        a(hit);
    }

    /** activityStop */
    public synchronized void b(Activity activity) {
        if (activitiesActive > 0) {
            activitiesActive--;
        }
        if (activitiesActive == 0) {
            Log.i(TAG, packageName + " went to the background");
        }
    }

    /** send */
    public void a(Map<String, String> params) {
        Log.i(TAG, packageName + " hit " + params);
    }
}
