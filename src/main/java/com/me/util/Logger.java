package com.me.util;

import android.util.Log;

/** Log output of the payment SDK (android.util.Log). */
public class Logger {
    static final String TAG = "PaymentSDK";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /** A payment event (a failed payment and its reason). */
    public static void logEvent(String event, String detail) {
        Log.i(TAG, event + ": " + detail);
    }
}
