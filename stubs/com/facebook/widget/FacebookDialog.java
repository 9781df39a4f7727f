// Stand-in for com.facebook.widget.FacebookDialog of the Facebook Android SDK 3.x: only the pending-call
// handle and the callback that UiLifecycleHelper.onActivityResult reports native share dialogs through.
// The stand-in never opens the native Facebook app, so no call is ever pending.
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {
    }
}
