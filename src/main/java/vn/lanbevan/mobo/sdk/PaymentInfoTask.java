/*
 * Fills the shared ModelParams singleton with the user's phone, the payment secret key resource,
 * the server time, the package name and the SDK version. It serializes the singleton to JSON with
 * Message.GSON and hands that string to PaymentDialog2 as its session. The constructor's itemCode
 * goes into the access-token field and extraInfo into the mobo-id field.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.model.ModelParams;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.paymentsdk.PaymentDialog2;
import vn.lanbevan.sdk.lib.Message;

class PaymentInfoTask implements Runnable {
    final MoboSDK sdk;
    final String itemCode;
    final String extraInfo;

    PaymentInfoTask(MoboSDK sdk, String itemCode, String extraInfo) {
        this.sdk = sdk;
        this.itemCode = itemCode;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        String phone = ModelMoboUserInfo.getInstance().getUserPhoneNo();

        ModelParams.getInstance().setPhone(phone);

        String secretKeyStr = MoboSDK.activity.getResources().getString(ResourceIds2.payment_secret_key);

        ModelParams.getInstance().setSecretKey(secretKeyStr);
        // The Facebook id is set to null so that a value left in the shared singleton by earlier
        // use is cleared before serializing.
        ModelParams.getInstance().setFacebookId(null);
        ModelParams.getInstance().setAccessToken(itemCode);
        ModelParams.getInstance().setMoboId(extraInfo);
        ModelParams.getInstance().setDtime(ApiClient.getServerTime());
        ModelParams.getInstance().setPackageName(MoboSDK.activity.getPackageName());
        ModelParams.getInstance().setSdkVersion(MoboSDK.activity.getString(ResourceIds2.mobosdk_ver));
        String paymentParams = Message.GSON.toJson(ModelParams.getInstance());
        LogManager.getInstance().debug("MoboSDK", "Payment result = " + paymentParams);
        PaymentDialog2.getInstance().setSession(paymentParams);

    }
}
