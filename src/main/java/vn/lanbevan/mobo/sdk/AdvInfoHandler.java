/*
 * Receives an advertising id string and fills the shared ModelDeviceIds singleton with identifiers
 * read from preferences, DeviceInfo and PhoneInformation. It then posts an SdkRefreshTask to the
 * activity's UI thread so the SDK sends its startup message. Any exception while gathering ids
 * stops the sequence before that post and is only logged.
 */
package vn.lanbevan.mobo.sdk;

import android.os.Build;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDeviceIds;
import vn.lanbevan.mobo.util.DeviceInfo;
import vn.lanbevan.mobo.util.PhoneInformation;
import vn.lanbevan.mobo.util.StringCallback;
import vn.lanbevan.sdk.lib.Preference;

class AdvInfoHandler implements StringCallback {
    final MoboSDK sdk;

    AdvInfoHandler(MoboSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(String adv) {
        LogManager.getInstance().debug("MoboSDK", "adv = " + adv);
        try {
            ModelDeviceIds.getInstance().setDidCurrent(Preference.getInstance().get("MoboCurrentDeviceID"));
            // Did2 joins the device name and the advertising id with a hyphen, so name "X" and adv
            // "abc" give "X-abc". InformationResultListener falls back to this value as the device
            // id.
            ModelDeviceIds.getInstance().setDid2(DeviceInfo.getDeviceName(MoboSDK.activity) + "-" + adv);

            ModelDeviceIds.getInstance().setDid1(PhoneInformation.getInstance().getDeviceId());
            ModelDeviceIds.getInstance().setImei(PhoneInformation.getInstance().getImeiNumber());
            ModelDeviceIds.getInstance().setMacAddress(PhoneInformation.getInstance().getMacAddress());
            ModelDeviceIds.getInstance().setAndroidId(PhoneInformation.getInstance().getAndroidId());

            ModelDeviceIds.getInstance().setSimId(PhoneInformation.getInstance().getSIMSerialNumber());
            ModelDeviceIds.getInstance().setAdvId(adv);
            ModelDeviceIds.getInstance().setSerialNo(Build.SERIAL);
            
            ModelDeviceIds.getInstance().setAccount(DeviceInfo.getAccount(MoboSDK.activity));
            // The post comes after every id above is set, so the startup work sees the filled
            // model.
            MoboSDK.activity.runOnUiThread(new SdkRefreshTask(this));
        } catch (Exception exp) {
            LogManager.getInstance().error("MoboSDK", "handleInfomation Error: " + exp.getMessage());
        }
    }
}
