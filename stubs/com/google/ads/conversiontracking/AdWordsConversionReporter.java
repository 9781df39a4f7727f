// Stand-in for the AdWords conversion tracking SDK's
// com.google.ads.conversiontracking.AdWordsConversionReporter, with the obfuscated name the SDK calls:
// a(context, conversionId, label, value, isRepeatable) = reportWithConversionId. Nothing is sent anywhere:
// the conversion is written to the log (tag "AdWordsConversion"); one that is not repeatable is reported
// only once per app install (remembered in this app's preferences).
package com.google.ads.conversiontracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class AdWordsConversionReporter {
    private static final String TAG = "AdWordsConversion";

    private AdWordsConversionReporter() {
    }

    public static void a(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        SharedPreferences prefs = context.getSharedPreferences("google_conversion", Context.MODE_PRIVATE);
        String key = conversionId + "/" + label;
        if (!isRepeatable && prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).commit();
        Log.i(TAG, "conversion " + key + " value " + value + " reported for " + context.getPackageName());
    }
}
