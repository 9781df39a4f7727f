/*
 * Looks up the device advertising ID off the main thread and hands it to a StringCallback.
 * doInBackground passes its Context array to getAdvertisingId, which queries AdvertisingIdClient
 * with the first context and returns the ID, or null if any exception is thrown. onPostExecute
 * then runs deliverAdId on the UI thread, which sends "0" instead of null to the callback.
 */
package vn.lanbevan.mobo.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import vn.lanbevan.mobo.log.LogManager;

class AdvertisingIdTask extends AsyncTask {

    /**
     * May be null, in which case deliverAdId only logs the ID.
     */
    StringCallback callback = null;

    public AdvertisingIdTask(StringCallback callback) {
        this.callback = callback;
    }

    protected String getAdvertisingId(Context... args) {
        String advertisingId = null;

        try {
            // An empty array throws here inside the try, so the result is null.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(args[0]);
            advertisingId = adInfo.getId();
        }
        catch (Exception ex) {
            LogManager.getInstance().error("DeviceInfo", "getAdId Error: " + ex.getMessage());
        }

        return advertisingId;
    }

    protected void deliverAdId(String advertisingId) {
        LogManager.getInstance().debug("deviceinfo", "adv == " + advertisingId);

        if (callback != null) {
            if (advertisingId == null) {
                callback.onResult("0");
            } else {
                callback.onResult(advertisingId);
            }
        }

        super.onPostExecute(advertisingId);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return getAdvertisingId((Context[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverAdId((String) result);
    }
}
