// Stand-in for com.facebook.FacebookOperationCanceledException of the Facebook Android SDK 3.x
// (the user backed out of a login or a dialog).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
