/*
 * Dispatches SDK messages by arg1. Codes 114 and 115 show a retry error dialog labelled with arg2,
 * and 116 asks MoboSDK to notify the login status. Codes 117 and 118 show update dialogs built
 * from the ModelInformation in obj. Code 119 sends the information request once the graph domain
 * is known, and 120 shows a message with a retry button. Code 122 passes the loaded domains to
 * ApiClient, the event library, payment and logging, then checks the network. Every message
 * returns true, including unknown arg1 values, which do nothing.
 */
package vn.lanbevan.mobo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelDomain;
import vn.lanbevan.mobo.model.ModelInformation;
import vn.lanbevan.mobo.util.ApiClient;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.DomainGetter;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.util.PhoneInformation;
import vn.lanbevan.mobo.view.uis.MessageDialog;
import vn.lanbevan.paymentsdk.PaymentDialog2;
import vn.lanbevan.sdk.event.mtsdk.MTSDK;

final class SdkMessageHandler implements Handler.Callback {
    SdkMessageHandler() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        Activity uiContext = MoboSDK.getInstance().getActivity();
        // The title is read before dispatching, so every message, matched or not, needs a live
        // activity from MoboSDK.
        String title = uiContext.getResources().getString(ResourceIds2.common_title_report);
        if (msg.arg1 == 114) {
            String btnLabel = uiContext.getResources().getString(ResourceIds2.error_dialog_button_try_again);
            String text = uiContext.getResources().getString(ResourceIds2.error_entry);
            // The text is prefixed with the code, so arg2 8 gives "[ 8 ] " followed by the
            // error_entry string. The button resends the information request.
            new MessageDialog(MoboSDK.getInstance().getActivity(), title, "[ " + String.valueOf(msg.arg2) + " ] " + text, btnLabel, new DialogButtonListener(this)).show();
            if (msg.arg2 == 8) {
                LogManager.getInstance().debug("MoboSDK", "Devide id return from Init api return empty or unable decrypt this devide id [code = 8]");
            } else if (msg.arg2 == 5) {
                LogManager.getInstance().debug("MoboSDK", "Init API return invalid data [code = 5]");
            } else if (msg.arg2 == 7) {
                LogManager.getInstance().debug("MoboSDK", "Init Me Menu Button fail");
            } else {
                // Any arg2 other than 8, 5 or 7 lands here, including 4 from a failed request.
                LogManager.getInstance().debug("MoboSDK", "Init API return fail [code = 4]");
            }
        } else if (msg.arg1 == 115) {
            LogManager.getInstance().debug("MoboSDK", "call loop ntp " + String.valueOf(msg.arg2));
            // Only codes 3 and 2 notify LoginSDK with -4; the dialog is shown for any arg2.
            if (msg.arg2 == 3 || msg.arg2 == 2) {
                MoboSDK.instance.onSdkNotify("LoginSDK", -4, "");
            }
            String message2;
            String btnLabel2 = uiContext.getResources().getString(ResourceIds2.error_dialog_button_try_again);
            message2 = uiContext.getResources().getString(ResourceIds2.error_entry);
            new MessageDialog(MoboSDK.getInstance().getActivity(), title, "[ " + String.valueOf(msg.arg2) + " ] " + message2, btnLabel2, new DialogOkListener(this)).show();
            if (msg.arg2 == 3) {
                LogManager.getInstance().debug("MoboSDK", "Ntp API return invalid data [code = 3]");
            } else {
                LogManager.getInstance().debug("MoboSDK", "Ntp API return fail [code = 2]");
            }
        } else if (msg.arg1 == 116) {
            MoboSDK.instance.notifyLoginStatus();
        } else if (msg.arg1 == 117) {
            DialogManager.getInstance().hideDialogs();
            // obj must hold a ModelInformation here and in the 118 and 120 branches.
            // InformationResultListener sets it for 117 and 118.
            String link = ((ModelInformation) msg.obj).getLink();
            String ok = MoboSDK.activity.getResources().getString(ResourceIds2.UpdateVersion_dialog_button_ok);
            String cancel = MoboSDK.activity.getResources().getString(ResourceIds2.UpdateVersion_dialog_button_cancel);
            // The ok button goes to OpenUrlClickListener with the link, and cancel goes to
            // DismissAndSendMessageListener.
            DialogManager.getInstance().showConfirmDialog(title, ((ModelInformation) msg.obj).getMessage(), ok, cancel, new OpenUrlClickListener(this, link), new DismissAndSendMessageListener(this));
        } else if (msg.arg1 == 118) {
            String link2;

            DialogManager.getInstance().hideDialogs();
            link2 = ((ModelInformation) msg.obj).getLink();
            String ok2 = MoboSDK.activity.getResources().getString(ResourceIds2.UpdateVersion_dialog_button_ok);
            DialogManager.getInstance().showMessageDialog(title, ((ModelInformation) msg.obj).getMessage(), ok2, new OpenUrlDialogClickListener(this, link2));
        } else if (msg.arg1 == 119) {
            // The device info bundle is rebuilt on each 119 message. This replaces any bundle that
            // InformationResultListener extended with device_id and location.
            MoboSDK.instance.deviceInfo = PhoneInformation.getInstance().getDeviceInfo();
            ApiClient.getInstance().setDeviceInfo(MoboSDK.instance.deviceInfo);
            if (MEUtil.isNotEmpty(ModelDomain.getInstance().getUrlGraphMobo())) {
                ApiClient.setDomain(ModelDomain.getInstance().getUrlGraphMobo());
                ApiClient.getInstance().sendInformation(msg.arg2, new ResultCallbackListener(this));
            } else {
                // Domains are not known yet: load them, then retry this message
                ModelDomain.getInstance().loadUrls();
                // A fresh Message carries arg1 119 and the same arg2, because the Looper recycles
                // msg once this callback returns.
                Message msg2 = new Message();
                msg2.arg1 = 119;
                msg2.arg2 = msg.arg2;
                DomainGetter.getInstance().setExtraParams(MoboSDK.instance.deviceInfo);
                // If the graph url still reads "0" after loadUrls, the domains are fetched and
                // SendMessageCallback receives the retry message; otherwise the retry is queued at
                // once.
                if ("0".equals(ModelDomain.getInstance().getUrlGraphMobo())) {
                    DomainGetter.getInstance().fetchDomains(new SendMessageCallback(this, msg2));
                } else {
                    MoboSDK.uiHandler.sendMessage(msg2);
                }
            }
        } else if (msg.arg1 == 120) {
            ModelInformation data = (ModelInformation) msg.obj;
            String ok3 = MoboSDK.activity.getResources().getString(ResourceIds2.UpdateVersion_dialog_button_ok);
            DialogManager.getInstance().showMessageDialog(title, data.getMessage(), ok3, new RetryClickListener(this));
        } else if (msg.arg1 == 122) {
            ApiClient.getInstance().setDeviceInfo(MoboSDK.instance.deviceInfo);
            ApiClient.setDomain(ModelDomain.getInstance().getUrlGraphMobo());
            MEUtil.setPendingMessage(ModelDomain.getInstance().getUrlLogSdk());
            MTSDK.getInstance().setEVENT_LIB_DOMAIN_NAME(ModelDomain.getInstance().getUrlServiceMobo(), MoboSDK.instance);
            PaymentDialog2.getInstance().configure(ModelDomain.getInstance().getUrlPaymentService(), ModelDomain.getInstance().getUrlPaymentMopay(), MoboSDK.instance);
            LogManager.getInstance().setDomainUrl(ModelDomain.getInstance().getUrlLogSdk());
            // deviceInfo must already be set here, since getString is called on it.
            LogManager.getInstance().debug("MoboSDK", "Channel link = " + MoboSDK.instance.deviceInfo.getString("channel"));
            // The network check runs last, after each service has received its domain.
            MoboSDK.instance.checkNetworkAndHandle(MoboSDK.activity);
        }
        return true;
    }
}
