/*
 * Handles the account list fetched again after a successful add. On code 500200 it reads the data
 * as a list of SwitchAccountInfo, shows a full-screen success dialog, and two seconds later lets
 * SwitchSuccessRunnable install the new list in the owning view and dismiss that dialog. Other
 * codes and unparsable replies are ignored; failures are logged.
 */
package vn.lanbevan.mobo.switchaccount;

import android.app.Dialog;
import android.os.Handler;

import java.lang.reflect.Type;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.LayoutIds;
import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class ListServiceResultListener implements ResultListener {
    final SwitchAccountView owner;

    ListServiceResultListener(SwitchAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        handleListResponse((String) obj);
    }

    public void handleListResponse(String data) {
        Message rmMsg = Message.fromJson(data, Message.class);
        if (rmMsg != null && "500200".equals(rmMsg.getCode())) {

            // The anonymous subclass keeps the generic List<SwitchAccountInfo> type at runtime so
            // the parser can build typed elements.
            Type t = new SuccessAccountListTypeToken(this).getType();
            List<SwitchAccountInfo> newAcc = (List<SwitchAccountInfo>) rmMsg.getDataObject(t);

            Dialog layerSwitchAccountSuccessful = new Dialog(MoboSDK
                    .getInstance().getActivity(),
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            layerSwitchAccountSuccessful
                    .setContentView(LayoutIds.sdk_mobo_dialog_switchaccount_success);
            // Cancelable, so the user may close it early; the list is still swapped when the
            // runnable fires.
            layerSwitchAccountSuccessful.setCancelable(true);
            layerSwitchAccountSuccessful.show();

            // Hide after some seconds
            final Handler handler = new Handler();
            final Runnable runnable = new SwitchSuccessRunnable(this, newAcc, layerSwitchAccountSuccessful);
            // After 2000 ms the runnable replaces the view's accounts and dismisses the dialog.
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onFail(String obj) {
        LogManager.getInstance().error("LayerSwitchAccountListAccount", "listService onFail: " + obj);
    }

}
