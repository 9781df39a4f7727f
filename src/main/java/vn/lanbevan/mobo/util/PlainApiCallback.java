/*
 * Relays an API HTTP result to the caller's ResultListener through ApiClient.responseHandler. Both
 * outcomes hide the waiting dialog and post a PendingRequest holding the listener, the response as
 * key and the log URL as value. arg1 is -1 on failure and keeps its default 0 on success. Failures
 * are also sent to the log URL.
 */
package vn.lanbevan.mobo.util;

import android.os.Message;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.sdk.lib.HTTPUtils;
import vn.lanbevan.sdk.lib.ResultListener;

class PlainApiCallback implements ResultListener {

    final ApiClient owner;
    final ResultListener listener;
    final String logUrl;

    PlainApiCallback(ApiClient parent, ResultListener listener, String logUrl) {
        owner = parent;
        this.listener = listener;
        this.logUrl = logUrl;
    }

    public void handleSuccess(String result) {
        LogManager.getInstance().debug("MoboAPI", "Success result = " + result);

        MEUtil.hideWaitingDialog();

        // A null listener skips the post on success, but onFail posts even then, so the handler
        // can receive a PendingRequest with a null listener.
        if (listener != null) {
            PendingRequest pr = new PendingRequest();
            pr.listener = listener;
            pr.key = result;
            pr.value = logUrl;

            Message message = new Message();
            message.obj = pr;

            ApiClient.responseHandler.sendMessage(message);
        }
    }

    @Override
    public void onFail(String result) {
        HTTPUtils.sendLog(logUrl, result);

        LogManager.getInstance().debug("MoboAPI", "Fail reason = " + result);

        MEUtil.hideWaitingDialog();

        PendingRequest pr = new PendingRequest();
        pr.listener = listener;
        pr.key = result;
        pr.value = logUrl;

        Message message = new Message();
        message.obj = pr;
        message.arg1 = -1;

        ApiClient.responseHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(Object result) {
        handleSuccess((String) result);
    }
}
