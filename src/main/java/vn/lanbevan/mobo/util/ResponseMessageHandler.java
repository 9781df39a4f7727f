/*
 * Receives the PendingRequest messages posted by LoggedApiCallback and decides what the wrapped
 * listener is told. A message with arg1 of -1 hides the loading view and forwards the failure
 * text. Otherwise the raw body is parsed as a JSON Message. An unparsable body is logged and a
 * server error dialog is shown. Codes "104", "-3" and "-1" trigger logout handling instead of
 * reaching the listener. Any other code passes the raw string to onSuccess.
 */
package vn.lanbevan.mobo.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.sdk.lib.HTTPUtils;

final class ResponseMessageHandler implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
        PendingRequest pr = (PendingRequest) msg.obj;

        if (msg.arg1 == -1) {
            DialogManager.getInstance().hideLoading();
            if (pr.listener != null) {
                pr.listener.onFail(pr.key);
            }
        } else if (pr != null) {
            // A null parse result is treated as bad server data rather than as an error code.
            vn.lanbevan.sdk.lib.Message ret = vn.lanbevan.sdk.lib.Message.fromJson(pr.key, vn.lanbevan.sdk.lib.Message.class);
            Activity activity = MoboSDK.getInstance().getActivity();

            if (ret == null) {

                // pr.value carries the log URL, so the raw unparsable body is reported there.
                HTTPUtils.sendLog(pr.value, pr.key);

                String msgString = activity.getResources().getString(ResourceIds2.error_server_data_dialog);
                DialogManager.getInstance().showMessageDialog(msgString, activity.getString(ResourceIds2.error_dialog_title), activity.getString(ResourceIds2.error_dialog_button));
            } else {
                String code = ret.getCode();

                if ("104".equals(code)) {
                    String msgString = ret.getMessage();
                    DialogManager.getInstance().showMessageDialog(msgString, activity.getString(ResourceIds2.error_dialog_title), activity.getString(ResourceIds2.error_dialog_button));
                    // Reauthorization is requested unless the failing request's URL contains
                    // "authorize_device".
                    MEUtil.needReauthorize = !pr.value.contains("authorize_device");
                    MEUtil.checkLogoutFlag();
                } else if ("-3".equals(code)) {
                    MEUtil.checkLogoutFlag();
                } else if ("-1".equals(code)) {
                    // Code "-1" clears the stored session before the logout check runs.
                    ApiClient.instance.clearSession();
                    MEUtil.checkLogoutFlag();
                } else {
                    // The listener is not null-checked here; LoggedApiCallback only posts
                    // successes when a listener exists.
                    pr.listener.onSuccess(pr.key);
                }
            }


        }

        // Returning true tells the Handler the message was fully handled.
        return true;
    }
}
