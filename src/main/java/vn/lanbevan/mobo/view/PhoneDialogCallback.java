/*
 * Button handler for a phone dialog. Button 0 does nothing; any other button opens the next screen
 * through DialogManager: account activation when a phone number is stored, phone entry otherwise.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class PhoneDialogCallback implements DialogListener {

    final AccountLinkLayer owner;

    PhoneDialogCallback(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogButton(MessageDialog messageDialog, int position, int which) {
        if(which != 0){
            // Both null and an empty string count as no phone number, and both lead to
            // GuestPhoneInputView with empty arguments.
            if(ModelMoboUserInfo.getInstance().getUserPhoneNo() != null && !"".equals(ModelMoboUserInfo.getInstance().getUserPhoneNo())){

                DialogManager.getInstance().show(new ActiveAccountLayer(MoboSDK.getInstance().getActivity()));
            }
            else {

                DialogManager.getInstance().show(new GuestPhoneInputView(MoboSDK.getInstance().getActivity(), "", ""));
            }

        }

    }
}
