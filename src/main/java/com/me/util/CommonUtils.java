package com.me.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommonUtils {

    /** Opens the dialer with the hotline number. */
    public static void callHotline(Context context, String number) {
        if (number == null || number.trim().length() == 0) {
            Logger.log("callHotline: no number");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * After a failed request: true when the network is up, so the server domain is what failed
     * and the domains should be fetched again.
     */
    public static boolean checkDomainFail(Context context, boolean showDialog) {
        return SdkUtils.isNetworkAvailable(context, showDialog);
    }

    /** The query parameters of a URL, decoded; empty when there are none. */
    public static Bundle parseUrlParams(String url) {
        Bundle bundle = new Bundle();
        if (url == null) {
            return bundle;
        }
        int start = url.indexOf('?');
        String query = start < 0 ? url : url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            bundle.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return bundle;
    }

    public static void openBrowser(Context context, String url) {
        startView(context, url);
    }

    static void startView(Context context, String url) throws ActivityNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
