/*
 * Reacts to the user-info update. On success it ignores the response text and requests system
 * conversations, handing the reply to SystemConversationsResultListener. On failure it only logs.
 * An exception while starting that second request is logged under the same "LayerSetting" tag.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.sdk.lib.ResultListener;

class UpdateUserInfoResultListener implements ResultListener {

    final UpdateUserInfoClickListener updateClickListener;

    UpdateUserInfoResultListener(UpdateUserInfoClickListener updateClickListener) {
        this.updateClickListener = updateClickListener;
    }

    public void fetchSystemConversations(String response) {
        try {
            ChatAPI.getInstance().getSystemConversations(
                    new SystemConversationsResultListener(this)
            );
        } catch (Exception e) {
            LogManager.getInstance().error("LayerSetting", "getSystemConversation Error: " + e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object o) {
        this.fetchSystemConversations((String) o);
    }

    @Override
    public void onFail(String error) {
        LogManager.getInstance().error("LayerSetting", "updateUserInfo onFail: " + error);
    }
}
