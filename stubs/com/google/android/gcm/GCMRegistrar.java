// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar, with the obfuscated names the
// SDK calls (a = checkDevice, b = checkManifest, e = getRegistrationId) beside the plain ones. There is no
// Google push server: register() makes the registration id itself (kept in this app's preferences, as the
// library keeps it) and hands it to the app's GCMBaseIntentService subclass (the one the manifest declares,
// else <package>.GCMIntentService) the way a REGISTRATION intent would: c(context, registrationId), or
// d(context, errorId) on an error. The hand-over runs on the main thread, after the caller's current task.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String TAG = "GCMRegistrar";
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String ERROR_INVALID_SENDER = "INVALID_SENDER";

    private GCMRegistrar() {
    }

    /** checkDevice: GCM needs Android 2.2 (API 8) or later. */
    public static void a(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    /** checkManifest: the app must declare the service that receives GCM's answers. */
    public static void b(Context context) {
        Class<? extends GCMBaseIntentService> service = findIntentService(context);
        if (service == null) {
            throw new IllegalStateException("No GCMBaseIntentService is declared in the manifest of "
                    + context.getPackageName());
        }
    }

    /** getRegistrationId: the stored registration id, or "" when the app is not registered. */
    public static String e(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(final Context context, final String... senderIds) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Intent answer = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
                if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].trim().length() == 0) {
                    answer.putExtra(EXTRA_ERROR, ERROR_INVALID_SENDER);
                } else {
                    answer.putExtra(EXTRA_REGISTRATION_ID, "LOCAL-" + senderIds[0].trim() + "-"
                            + UUID.randomUUID().toString().replace("-", ""));
                }
                deliver(appContext, answer);
            }
        });
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Hands an intent from GCM to the app's intent service, as Android would start it. */
    static void deliver(Context context, Intent intent) {
        Class<? extends GCMBaseIntentService> serviceClass = findIntentService(context);
        if (serviceClass == null) {
            Log.e(TAG, "No GCMBaseIntentService to hand " + intent + " to");
            return;
        }
        try {
            serviceClass.newInstance().handleIntent(context, intent);
        } catch (InstantiationException e) {
            Log.e(TAG, "Cannot create " + serviceClass.getName(), e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Cannot create " + serviceClass.getName(), e);
        }
    }

    private static Class<? extends GCMBaseIntentService> findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    Class<? extends GCMBaseIntentService> found = serviceClass(service.name);
                    if (found != null) {
                        return found;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found: " + context.getPackageName());
        }
        return serviceClass(context.getPackageName() + ".GCMIntentService");
    }

    private static Class<? extends GCMBaseIntentService> serviceClass(String name) {
        try {
            Class<?> cls = Class.forName(name);
            if (GCMBaseIntentService.class.isAssignableFrom(cls)) {
                return cls.asSubclass(GCMBaseIntentService.class);
            }
        } catch (ClassNotFoundException e) {
            // not a class of this app
        }
        return null;
    }
}
