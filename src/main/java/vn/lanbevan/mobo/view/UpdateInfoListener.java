/*
 * Listens for a user info update request. Failures are logged under the LayerUpdateUserInfo tag,
 * and a successful body is passed as a String to onResponse.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.sdk.lib.ResultListener;

class UpdateInfoListener implements ResultListener {

    final AccountLinkLayer owner;

    UpdateInfoListener(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    public void onResponse(String json) {
    }

    @Override
    public void onFail(String s) {
        LogManager.getInstance().error("LayerUpdateUserInfo", "Update info error: " + s);

    }

    @Override
    public void onSuccess(Object obj) {
        onResponse((String) obj);
    }
}
