/*
 * Handles the reply to the information request. It parses the JSON into a message, loads
 * ModelInformation and applies the event settings. It then decrypts the server's device id and
 * stores it in ModelParams, the device info bundle and ApiClient. Each outcome is reported by
 * setting arg1 or arg2 on the one Message given at construction and sending it to
 * MoboSDK.uiHandler. Failures set arg2 to 4, 5, 7 or 8, and SdkMessageHandler shows these in a
 * retry dialog when arg1 is 114. Results set arg1 to 116, 117 or 118.
 */
package vn.lanbevan.mobo.sdk;

import android.os.Message;
import android.text.TextUtils;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDeviceIds;
import vn.lanbevan.mobo.model.ModelInformation;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.PhoneInformation;
import vn.lanbevan.sdk.lib.Logger;
import vn.lanbevan.sdk.lib.Preference;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class InformationResultListener implements ResultListener {
    final MoboSDK sdk;
    final Message msg;

    InformationResultListener(MoboSDK sdk, Message msg) {
        this.sdk = sdk;
        this.msg = msg;
    }

    public void handleInformation(String message) {
        // The first-install flag is cleared before parsing, so even an unparsable reply counts as
        // a completed first call; onFail does the same.
        Preference.getInstance().save("isFirstTimeInstall", "0");
        vn.lanbevan.sdk.lib.Message msgObj = vn.lanbevan.sdk.lib.Message.GSON.fromJson(message, vn.lanbevan.sdk.lib.Message.class);
        if (msgObj != null) {
            ModelInformation.getInstance().setInstance(msgObj.getDataObject(ModelInformation.class));
            if (ModelInformation.getInstance() != null) {
                String key = this.sdk.getOptionValues(message);
                // Starts true and is cleared only when a device id is decrypted or the did2
                // fallback is taken. An empty device id from the server therefore also ends with
                // arg2 8.
                boolean invalidDeviceId = true;
                // A false result from applying the option values ends the handling here with arg2
                // 7, before any device id work.
                if (!this.sdk.applyEventSettingsJson(key)) {
                    this.msg.arg2 = 7;
                    MoboSDK.uiHandler.sendMessage(this.msg);
                    return;
                } else {
                    ModelMoboUserInfo.getInstance().setMultiFlag(ModelInformation.getInstance().isMulti());
                    String decodeDeviceId = ModelInformation.getInstance().getDeviceId();
                    if (!TextUtils.isEmpty(decodeDeviceId)) {
                        String otp = ModelDeviceIds.getInstance().getDeviceName();
                        String secretId = MoboSDK.activity.getResources().getString(ResourceIds2.secretkey_id);
                        LogManager.getInstance().debug("MoboSDK", "otp = " + otp + " di = " + decodeDeviceId);
                        // Decryption takes the device name and the secretkey_id string resource as
                        // its other inputs; an empty result counts as failure.
                        decodeDeviceId = SecurityUtils.decryptDeviceId(decodeDeviceId, otp, secretId);
                        LogManager.getInstance().debug("MoboSDK", "Decrypt di = " + decodeDeviceId);
                        if (TextUtils.isEmpty(decodeDeviceId)) {
                            // After repeated decrypt failures fall back to the locally built device id
                            if (MoboSDK.sdkState == 5) {
                                decodeDeviceId = ModelDeviceIds.getInstance().getDid2();
                                MoboSDK.sdkState = 0;
                                invalidDeviceId = false;
                            }
                            // This also runs after the fallback, so a fallback leaves sdkState at
                            // 1, not 0. Starting from 1, failures at 1, 2, 3 and 4 each report
                            // code 8, and the next failure at 5 takes did2 again.
                            MoboSDK.sdkState++;
                        } else {
                            // A Logger is built from the decrypted id and the current access
                            // token.
                            new Logger(decodeDeviceId, MEUtil.getAccessToken());
                            invalidDeviceId = false;
                        }
                    }
                    if (invalidDeviceId) {
                        this.msg.arg2 = 8;
                        MoboSDK.uiHandler.sendMessage(this.msg);
                        return;
                    }
                    // Only ids with the "identify-" prefix are saved as MoboCurrentDeviceID, which
                    // AdvInfoHandler reads back into ModelDeviceIds as the current did.
                    if (decodeDeviceId.startsWith("identify-")) {
                        Preference.getInstance().save("MoboCurrentDeviceID", decodeDeviceId);
                    }
                    ModelParams.getInstance().setDeviceId(decodeDeviceId);
                    // The bundle is created only when absent, so device_id and location are added
                    // to one already built, for example by arg1 119 in SdkMessageHandler.
                    if (this.sdk.deviceInfo == null) {
                        this.sdk.deviceInfo = PhoneInformation.getInstance().getDeviceInfo();
                    }
                    this.sdk.deviceInfo.putString("device_id", decodeDeviceId);
                    LogManager.getInstance().debug("MoboSDK", "lcation = " + ModelInformation.getInstance().getLocation());
                    this.sdk.deviceInfo.putString("location", ModelInformation.getInstance().getLocation());
                    ModelParams.getInstance().setLocation(ModelInformation.getInstance().getLocation());
                    ApiClient.getInstance().setDeviceInfo(this.sdk.deviceInfo);
                    // For code "600002" with both a link and a message, arg1 117 carries
                    // ModelInformation, and SdkMessageHandler shows it as an ok/cancel confirm. If
                    // either the link or the message is missing, the result is 116 instead.
                    if ("600002".equals(msgObj.getCode())) {
                        if (ModelInformation.getInstance().getLink() == null || TextUtils.isEmpty(ModelInformation.getInstance().getLink()) || ModelInformation.getInstance().getMessage() == null || TextUtils.isEmpty(ModelInformation.getInstance().getMessage())) {
                            MEUtil.loginInProgress = false;
                            this.msg.arg1 = 116;
                            MoboSDK.uiHandler.sendMessage(this.msg);
                            return;
                        }
                        this.msg.arg1 = 117;
                        this.msg.obj = ModelInformation.getInstance();
                        MoboSDK.uiHandler.sendMessage(this.msg);
                    } else if ("600001".equals(msgObj.getCode())) {
                        // For code "600001" the check is inverted: with a link and a message it
                        // sends 118, a single-button dialog; otherwise it clears loginInProgress
                        // and sends 116.
                        if (!(ModelInformation.getInstance().getLink() == null || TextUtils.isEmpty(ModelInformation.getInstance().getLink()) || ModelInformation.getInstance().getMessage() == null || TextUtils.isEmpty(ModelInformation.getInstance().getMessage()))) {
                            this.msg.obj = ModelInformation.getInstance();
                            this.msg.arg1 = 118;
                            MoboSDK.uiHandler.sendMessage(this.msg);
                            return;
                        }
                        MEUtil.loginInProgress = false;
                        this.msg.arg1 = 116;
                        MoboSDK.uiHandler.sendMessage(this.msg);
                    } else {
                        // Any other reply code clears loginInProgress and sends 116, which makes
                        // SdkMessageHandler notify the login status.
                        MEUtil.loginInProgress = false;
                        this.msg.arg1 = 116;
                        MoboSDK.uiHandler.sendMessage(this.msg);
                    }
                }
            } else {
                // A null ModelInformation after setInstance, for example a reply without a data
                // object, reports arg2 5, the same code as a null parse result.
                this.msg.arg2 = 5;
                MoboSDK.uiHandler.sendMessage(this.msg);
            }
        } else {
            this.msg.arg2 = 5;
            MoboSDK.uiHandler.sendMessage(this.msg);
        }
    }

    @Override
    public void onFail(String error) {
        Preference.getInstance().save("isFirstTimeInstall", "0");
        LogManager.getInstance().error("MoboSDK", "information onFail: " + error);
        // A request failure always reports arg2 4, which SdkMessageHandler logs under its fallback
        // branch.
        this.msg.arg2 = 4;
        MoboSDK.uiHandler.sendMessage(this.msg);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be the raw JSON string; any other type throws ClassCastException at this
        // cast.
        handleInformation((String) result);
    }
}
