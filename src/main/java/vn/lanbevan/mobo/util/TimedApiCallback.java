/*
 * Relays an API result to the caller's listener and, on success, also records how long the call
 * took. Elapsed time is endTime minus the static ApiClient.startTime, measured from whatever start
 * value is held when this result arrives. Both outcomes hide the waiting dialog and post a
 * PendingRequest to ApiClient.responseHandler, with arg1 -1 marking failure. Failures are also
 * sent to the log URL.
 */
package vn.lanbevan.mobo.util;

import android.os.Message;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.sdk.lib.HTTPUtils;
import vn.lanbevan.sdk.lib.ResultListener;

class TimedApiCallback implements ResultListener {

    final ApiClient owner;
    final String apiName;
    final ResultListener listener;
    final String logUrl;

    TimedApiCallback(ApiClient parent, String name, ResultListener listener, String logUrl) {
        owner = parent;
        this.apiName = name;
        this.listener = listener;
        this.logUrl = logUrl;
    }

    public void handleSuccess(String result) {
        ApiClient.endTime = System.currentTimeMillis();

        // Looks up the "log_on_off" string resource by name at run time. The timing line is logged
        // only when it equals "1", but lastApiLog is updated on every success.
        String log_on_off = MoboSDK.getInstance().getActivity().getString(MoboSDK.getInstance().getActivity().getResources().getIdentifier("log_on_off", "string", MoboSDK.getInstance().getActivity().getPackageName()));
        // For example, startTime 1000 and endTime 1250 give "Spend time: 250 miliseconds".
        ApiClient.lastApiLog = "API: " + apiName + "\nSpend time: " + String.valueOf(ApiClient.endTime - ApiClient.startTime) + " miliseconds";
        if ("1".equals(log_on_off)) {
            LogManager.getInstance().debug("MoboAPI", ApiClient.lastApiLog.toString());
        }

        LogManager.getInstance().debug("MoboAPI", apiName + " :Ret = " + result);

        MEUtil.hideWaitingDialog();

        // A null listener skips the post on success, while onFail posts even with a null listener.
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
        MEUtil.hideWaitingDialog();
        HTTPUtils.sendLog(logUrl, result);

        LogManager.getInstance().error("MoboAPI", apiName + " :Fail reason = " + result);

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
