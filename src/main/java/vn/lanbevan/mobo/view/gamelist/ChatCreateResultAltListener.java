/*
 * Turns the JSON reply of a phone-number check into one of three screens. If parsing gives null, a
 * connection error is shown. A reply whose code is present and is not "500060" opens the
 * activate-account layer. Any other reply opens the invalid-phone layer with empty strings.
 */
package vn.lanbevan.mobo.view.gamelist;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.view.ActiveAccountLayer;
import vn.lanbevan.mobo.view.LayerActivePhoneInvalid;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class ChatCreateResultAltListener implements ResultListener {

    final GameListAccountView accountView;

    ChatCreateResultAltListener(GameListAccountView gameListAccountView) {
        accountView = gameListAccountView;
    }

    public void handleResponse(String result) {
        Message message = Message.fromJson(result, Message.class);
        if (null == message) {

            DialogManager.getInstance().showConnectionError();

        } else {

            // A null code falls into the else branch, just as "500060" does. Both open the
            // invalid-phone layer.
            if (null != message.getCode() && !"500060".equals(message.getCode())) {
                DialogManager.getInstance().showLayer(new ActiveAccountLayer(MoboSDK.getInstance().getActivity()));
            } else {
                DialogManager.getInstance().showLayer(new LayerActivePhoneInvalid(MoboSDK.getInstance().getActivity(), "", ""));
            }
        }

    }

    @Override
    public void onSuccess(Object result) {
        handleResponse((String) result);
    }

    @Override
    public void onFail(String reason) {

    }
}
