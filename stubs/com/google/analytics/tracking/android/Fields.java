// Stand-in for Google Analytics v3's com.google.analytics.tracking.android.Fields, with the obfuscated name
// the SDK calls: a(index) = customDimension, the hit parameter of custom dimension number index.
package com.google.analytics.tracking.android;

public class Fields {
    public static String a(int index) {
        return "&cd" + index;
    }
}
