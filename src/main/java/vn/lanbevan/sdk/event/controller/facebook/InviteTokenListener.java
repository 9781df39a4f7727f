/*
 * Turns a successful token result into the invite dialog: onSuccess passes the token to
 * onTokenReady, which ignores the value and asks the owner to show the invite dialog.
 */
package vn.lanbevan.sdk.event.controller.facebook;

import vn.lanbevan.sdk.lib.ResultListener;

class InviteTokenListener implements ResultListener<String> {
    final FacebookInviteManager owner;

    InviteTokenListener(FacebookInviteManager owner) {
        this.owner = owner;
    }

    public void onTokenReady(String value) {
        owner.showInviteDialog();
    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onSuccess(String result) {
        onTokenReady(result);
    }
}
