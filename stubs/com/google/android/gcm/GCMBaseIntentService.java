// Stand-in for the GCM client library's com.google.android.gcm.GCMBaseIntentService, with the obfuscated
// callback names the SDK overrides: b = onUnregistered, c = onRegistered, d = onError (onMessage keeps its
// name). It takes GCM's intents (REGISTRATION, RECEIVE), keeps the registration id through GCMRegistrar
// and calls the matching callback. In this project GCMRegistrar.register() hands its answer here.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    /** onUnregistered */
    protected abstract void b(Context context, String registrationId);

    /** onRegistered */
    protected abstract void c(Context context, String registrationId);

    /** onError */
    protected abstract void d(Context context, String errorId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        handleIntent(getApplicationContext(), intent);
    }

    final void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
            String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                c(context, registrationId);
            } else if (unregistered != null) {
                String oldId = GCMRegistrar.e(context);
                GCMRegistrar.setRegistrationId(context, "");
                b(context, oldId);
            } else if (error != null) {
                d(context, error);
            }
        } else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
            onMessage(context, intent);
        }
    }
}
