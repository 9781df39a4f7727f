/*
 * Final step of the chain started by the settings back button: after the user-info update
 * succeeds, the system conversation list arrives here and is saved. A reply with code "1" has its
 * data decrypted with RC4 using the chat private key and parsed into conversations. Each
 * conversation's admin record is then stored as shown and unread. Exceptions and failure callbacks
 * are logged under "LayerSetting" and are not rethrown.
 */
package vn.lanbevan.mobo.view;

import java.lang.reflect.Type;
import java.util.List;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboAdmin;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.sdk.chat.model.ModelSystemConversation;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class SystemConversationsResultListener implements ResultListener {

    final UpdateUserInfoResultListener updateResultListener;

    SystemConversationsResultListener(UpdateUserInfoResultListener updateResultListener) {
        this.updateResultListener = updateResultListener;
    }

    public void saveSystemConversations(String response) {
        try {
            Message message = Message.GSON.fromJson(response, Message.class);
            // Replies with any other code are dropped without logging.
            if ("1".equals(message.getCode())) {
                String decryptedMessageData = SecurityUtils.decryptRC4(
                        ModelMoboChat.getInstance().getPrivateKey(),
                        message.getData().toString());
                Type type = new SystemConversationTypeToken(this).getType();
                List<ModelSystemConversation> systemConversations = Message.GSON.fromJson(
                        decryptedMessageData, type);

                // Gson returns null for empty decrypted text, and the loop is then skipped.
                if (systemConversations != null) {
                    for (ModelSystemConversation modelSystemConversation : systemConversations) {
                        DBModelMoboAdmin moboAdmin = modelSystemConversation.getMoboAdmin();
                        // Every admin record is set to shown (1) and unread (0) before
                        // add-or-update. A null admin or a store failure throws into the catch
                        // below and skips the remaining records.
                        moboAdmin.setIsShown(1);
                        moboAdmin.setIsRead(0);
                        ModelManagement.getInstance().addOrUpdateMoboAdmin(moboAdmin);
                    }
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().error("LayerSetting", "getSystemConversations Error: " + e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object o) {
        this.saveSystemConversations((String) o);
    }

    @Override
    public void onFail(String error) {
        LogManager.getInstance().error("LayerSetting", "getSystemConversation Error: " + error);
    }
}
