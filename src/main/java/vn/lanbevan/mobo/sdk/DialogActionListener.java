/*
 * Dialog callback that, whatever button or choice the user picks in a MessageDialog, passes the
 * stored activity back to the SDK's network check.
 */
package vn.lanbevan.mobo.sdk;

import android.app.Activity;

import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class DialogActionListener implements DialogListener {
    final MoboSDK sdk;
    final Activity activity;
    
    DialogActionListener(MoboSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }
    
    @Override
    public void onDialogButton(MessageDialog dialog, int which, int whichChoice) {
        // The button and choice indexes are ignored, so every button leads to the same check.
        sdk.checkNetworkAndHandle(activity);
    }
}
