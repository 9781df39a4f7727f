/*
 * Listens for the result of the tracking request that WelcomeHandler sends. On success it clears
 * MEUtil.debugMode, so later welcome messages skip that request; on failure the flag stays set.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.ResultListener;

class SyncStateListener implements ResultListener {
    final WelcomeHandler handler;

    SyncStateListener(WelcomeHandler welcomeHandler) {
        this.handler = welcomeHandler;
    }

    public void clearSyncFlag(String str) {
        MEUtil.debugMode = false;
    }

    @Override
    public void onSuccess(final Object data) {
        clearSyncFlag((String) data);
    }

    @Override
    public void onFail(final String errorMessage) {
    }
}
