/*
 * Rebuilds the owning view's list when a row listener sends "reload": it creates a new
 * SwitchAccountAdapter over the same accounts with true as the last argument, then restores the
 * first visible row so the list stays where it was.
 */
package vn.lanbevan.mobo.switchaccount;

import vn.lanbevan.sdk.lib.ResultListener;

class ReloadResultListener implements ResultListener<String> {
    final SwitchAccountView owner;

    ReloadResultListener(SwitchAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        handleReload(s);
    }

    @Override
    public void onFail(String s) {

    }

    public void handleReload(String data) {
        // Any other string, and every failure, leaves the list unchanged.
        if ("reload".equals(data)) {
            int firstVisiblePosition = owner.listView.getFirstVisiblePosition();
            owner.listView
                    .setAdapter(new SwitchAccountAdapter(
                            owner.context, owner.accounts, owner.reloadListener, true));
            owner.listView.setSelection(firstVisiblePosition);
        }
    }
}
