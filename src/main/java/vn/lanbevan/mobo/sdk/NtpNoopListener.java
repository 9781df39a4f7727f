/*
 * Callback for the channel-info request sent by NtpResultListener. It ignores both success and
 * failure, so that request never changes the login flow.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.sdk.lib.ResultListener;

class NtpNoopListener implements ResultListener {
    final NtpResultListener parent;

    NtpNoopListener(NtpResultListener parent) {
        this.parent = parent;
    }

    public void onNtpResult(String result) {
    }

    @Override
    public void onFail(String error) {
    }

    @Override
    public void onSuccess(Object result) {
        onNtpResult((String) result);
    }
}
