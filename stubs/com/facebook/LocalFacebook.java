// Part of the Facebook Android SDK 3.x stand-in (no such class in the SDK): the local account that takes
// the place of Facebook's servers. Session signs it in, Request answers "me" and "me/friends" from it,
// WebDialog posts feed stories to its wall and sends app requests to its friends (both kept readable). A test can choose the
// account (setAccount) and its friends (setFriends).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalFacebook {
    private static String userId = "100000000000001";
    private static String userName = "Local Facebook User";
    private static final Map<String, String> friends = new LinkedHashMap<String, String>();
    private static final List<Bundle> wall = new ArrayList<Bundle>();
    private static final List<Bundle> requests = new ArrayList<Bundle>();
    private static long requestCount = 0;
    private static Handler mainHandler;

    private LocalFacebook() {
    }

    public static synchronized void setAccount(String id, String name) {
        userId = id;
        userName = name;
    }

    /** Friends of the local account: user id to name. */
    public static synchronized void setFriends(Map<String, String> userIdToName) {
        friends.clear();
        if (userIdToName != null) {
            friends.putAll(userIdToName);
        }
    }

    public static synchronized String userId() {
        return userId;
    }

    public static synchronized String userName() {
        return userName;
    }

    public static synchronized Map<String, String> friends() {
        return new LinkedHashMap<String, String>(friends);
    }

    /** Puts a feed story on the local account's wall and answers its post id. */
    public static synchronized String postToWall(Bundle story) {
        wall.add(new Bundle(story));
        return userId + "_" + wall.size();
    }

    public static synchronized List<Bundle> wall() {
        return new ArrayList<Bundle>(wall);
    }

    /** A new app request id. */
    private static String newRequestId() {
        requestCount++;
        return String.valueOf(System.currentTimeMillis()) + requestCount;
    }

    /** Keeps an app request that went out (its dialog's parameters plus "request", its id) and answers its id. */
    public static synchronized String sendRequest(Bundle parameters) {
        Bundle request = new Bundle(parameters);
        request.putString("request", newRequestId());
        requests.add(request);
        return request.getString("request");
    }

    public static synchronized List<Bundle> requests() {
        return new ArrayList<Bundle>(requests);
    }

    /** Runs the task on the main thread, where the SDK delivers its callbacks. */
    public static synchronized void post(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
