/*
 * Retry action for error dialogs: any button press resends the information request through the
 * shared MoboSDK instance, whatever the list type or position.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class DialogButtonListener implements DialogListener {
    final SdkMessageHandler handler;

    DialogButtonListener(SdkMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogButton(MessageDialog dialog, int listType, int position) {
        MoboSDK.instance.sendInformationToServer();
    }
}
