// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib, with the obfuscated names the SDK calls:
// b(devKey) = setAppsFlyerKey, a(context) = sendTracking. Nothing is sent anywhere: each tracked launch is
// counted in this app's preferences and written to the log (tag "AppsFlyerLib").
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static String devKey;

    private AppsFlyerLib() {
    }

    /** setAppsFlyerKey */
    public static synchronized void b(String key) {
        devKey = key;
    }

    /** sendTracking: the first launch is the install, every later one a launch */
    public static synchronized void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        int launches = prefs.getInt("launchCounter", 0) + 1;
        prefs.edit().putInt("launchCounter", launches).commit();
        Log.i(TAG, (launches == 1 ? "install" : "launch #" + launches) + " of " + context.getPackageName()
                + " tracked with dev key " + devKey);
    }
}
