package com.me.utils;

import android.content.Context;

import com.me.util.CommonUtils;

public class LinkUtils {

    /** Opens the link in the browser. */
    public static void openLink(Context context, String url) {
        CommonUtils.openBrowser(context, url);
    }
}
