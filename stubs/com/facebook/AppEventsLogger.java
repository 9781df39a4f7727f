// Stand-in for com.facebook.AppEventsLogger of the Facebook Android SDK 3.x. Nothing is sent anywhere:
// each app event and app activation is written to the log (tag "AppEventsLogger").
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp " + context.getPackageName() + " app id " + applicationId);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, packageName + " event " + eventName + " " + describe(parameters));
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, packageName + " event " + eventName + " valueToSum=" + valueToSum);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, packageName + " event " + eventName + " valueToSum=" + valueToSum + " " + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        if (parameters == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : parameters.keySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(parameters.get(key));
        }
        return sb.append('}').toString();
    }
}
