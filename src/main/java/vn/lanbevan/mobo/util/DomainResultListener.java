/*
 * Receives the HTTP outcome of one domain request and passes it on to DomainGetter. Success posts
 * the body as a what 1000 message, so parsing happens on the handler thread. Failure posts a what
 * 1001 retry while attempt is below 4; otherwise it applies the default URLs, resets the state and
 * calls the callback directly.
 */
package vn.lanbevan.mobo.util;

import android.os.Message;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.sdk.lib.ResultListener;

class DomainResultListener implements ResultListener {
    final DomainGetter owner;
    final String requestName;
    final DomainCallback callback;

    DomainResultListener(DomainGetter parent, String requestName, DomainCallback callback) {
        owner = parent;
        this.requestName = requestName;
        this.callback = callback;
    }

    public void handleSuccess(String result) {
        LogManager.getInstance().debug("DomainGetter", requestName + " :Ret = " + result);

        Message message = new Message();
        message.what = 1000;
        message.obj = result;

        owner.handler.sendMessage(message);
    }

    @Override
    public void onFail(String result) {
        LogManager.getInstance().error("DomainGetter", requestName + " :Fail reason = " + result);

        // The limit is 4: a failure at attempt 4 (the fifth endpoint) goes straight to defaults,
        // since a retry would raise attempt to 5.
        if (owner.attempt < 4) {
            Message message = new Message();
            message.what = 1001;
            owner.handler.sendMessage(message);
        } else {
            owner.applyDefaultUrls();
            owner.attempt = 0;
            owner.busy = false;
            callback.onComplete();
        }
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((String) result);
    }
}
