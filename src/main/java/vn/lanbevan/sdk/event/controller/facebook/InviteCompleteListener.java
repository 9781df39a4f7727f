/*
 * Reports the invite WebDialog's outcome through the owner's showMessage, reading the message text
 * from the resources of the activity held by MTSDK.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;

class InviteCompleteListener implements WebDialog.OnCompleteListener {
    final FacebookInviteManager owner;

    InviteCompleteListener(FacebookInviteManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // With null values nothing is shown, and the error argument is not consulted in any case.
        if (values != null) {
            final String request = values.getString("request");
            // A non-null request id selects the success text; otherwise the no-friend text is
            // shown.
            if (request != null) {
                owner.showMessage(MTSDK.getInstance().getActivity().getString(ResourceIds2.common_invite_success));
            } else {
                owner.showMessage(MTSDK.getInstance().getActivity().getString(ResourceIds2.common_invite_no_friend));
            }
        }
    }
}
