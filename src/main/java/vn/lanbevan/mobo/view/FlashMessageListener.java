/*
 * Handles the phone activation reply. The JSON is parsed and the raw response is stored as the
 * user's flash text only when the code is 500032. ActiveAccountLayer is then shown for every
 * successful reply, whatever its code.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class FlashMessageListener implements ResultListener {
    final LayerActivePhoneInvalid layer;

    FlashMessageListener(LayerActivePhoneInvalid layer) {

        super();
        this.layer = layer;
    }

    public void handleResponse(String response) {
        Message message = Message.GSON.fromJson(response, Message.class);
        if((message!=null)
                && (message.getCode().equals("500032")))
            ModelMoboUserInfo.getInstance().setFlash(response);

        DialogManager.getInstance().showLayer(new ActiveAccountLayer(layer.getContext()));
    }

    /**
     * A failed call does nothing, so no next layer is shown.
     */
    @Override
    public void onFail(String error) {
    }

    @Override
    public void onSuccess(Object result) {
        handleResponse((String) result);
    }
}
