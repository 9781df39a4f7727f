/*
 * Restarts the chat connection after an account switch: clears the stored Smartfox address and
 * port, closes the current connection, creates a new private key through ChatAPI, then connects
 * again; AuthorizeResultListener posts it to the UI thread.
 */
package vn.lanbevan.mobo.switchaccount;

import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;

class ReconnectChatRunnable implements Runnable {
    final AuthorizeResultListener owner;

    ReconnectChatRunnable(AuthorizeResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ModelMoboChat.getInstance().setSmartfoxIp("");
        ModelMoboChat.getInstance().setSmartfoxPort("");

        SmartfoxService.close();
        ChatAPI.getInstance()
               .createPrivateKey();
        SmartfoxService.connectSmartfox();
    }
}
