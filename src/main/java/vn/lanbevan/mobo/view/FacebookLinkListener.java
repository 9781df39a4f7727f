/*
 * Passes the server's reply to an account-link request back to its AccountLinkLayer. Codes
 * "500120" and "500017" each go to their own handler, and any other reply has its message text
 * shown; a failed request is only logged.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class FacebookLinkListener implements ResultListener {
    final AccountLinkLayer accountLinkLayer;

    FacebookLinkListener(AccountLinkLayer accountLinkLayer) {
        this.accountLinkLayer = accountLinkLayer;
    }

    public void handleLinkResponse(String str) {
        Message message = Message.GSON.fromJson(str, Message.class);
        if ("500120".equals(message.getCode())) {
            accountLinkLayer.handleLinkCode500120();
        } else if ("500017".equals(message.getCode())) {
            accountLinkLayer.handleLinkCode500017();
        } else {
            // Any other code, including one that means success, ends here and shows the server's
            // message.
            accountLinkLayer.showLinkMessage(message.getMessage());
        }
    }

    @Override
    public void onSuccess(Object data) {
        handleLinkResponse((String) data);
    }

    @Override
    public void onFail(final String errorMessage) {
        LogManager.getInstance().error("LayerUpdateUserInfo", "Link Facebook error: " + errorMessage);
    }
}
