/*
 * Handles a server time reply by storing the difference between server and device clocks in
 * ApiClient. Only a parsed message with code "103" and a positive timestamp changes the offset.
 * Any other reply, or a failure, leaves the previous offset unchanged.
 */
package vn.lanbevan.mobo.util;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelNTP;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class TimeSyncCallback implements ResultListener {
    final ApiClient owner;

    TimeSyncCallback(ApiClient parent) {
        owner = parent;
    }

    public void syncServerTime(String result) {
        Message message = Message.GSON.fromJson(result, Message.class);

        if (message != null) {
            String code = message.getCode();
            if ("103".equals(code)) {
                ModelNTP ntp = message.getDataObject(ModelNTP.class);

                if (ntp != null) {
                    long ts = ntp.getTimestamps();

                    if (ts > 0) {
                        // Device time is truncated to whole seconds to match the timestamp; for
                        // example, ts 1000 with a device clock of 990500 ms gives an offset of 10.
                        ApiClient.setServerTimeOffset(ts - (System.currentTimeMillis() / 1000));
                    }
                }
            }
        }
    }

    @Override
    public void onFail(String result) {
        LogManager.getInstance().error("MoboAPI", "onFail reason = " + result);
    }

    @Override
    public void onSuccess(Object result) {
        syncServerTime((String)result);
    }
}
