/*
 * Gson type token that keeps the element type of List<ModelSystemConversation> for parsing the
 * decrypted system-conversations reply.
 */
package vn.lanbevan.mobo.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelSystemConversation;

class SystemConversationTypeToken extends TypeToken<List<ModelSystemConversation>> {

    final SystemConversationsResultListener listener;

    SystemConversationTypeToken(SystemConversationsResultListener listener) {
        this.listener = listener;
    }
}
