/*
 * Waits for a profile reload. Both outcomes hide the waiting dialog. On success it opens a new
 * AccountLinkLayer for the same user id through DialogManager; the response body is not read.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.ResultListener;

class ProfileReloadListener implements ResultListener {

    final AccountLinkLayer owner;

    ProfileReloadListener(final AccountLinkLayer owner) {
        this.owner = owner;
    }

    public void onReloaded(String json) {
        MEUtil.hideWaitingDialog();
        DialogManager.getInstance().show(new AccountLinkLayer(MoboSDK.getInstance().getActivity(), owner.userId));

    }

    @Override
    public void onFail(String s) {
        // On failure only the waiting dialog is removed, and the current screen stays as it is.
        MEUtil.hideWaitingDialog();
    }

    @Override
    public void onSuccess(Object obj) {
        onReloaded((String) obj);
    }
}
