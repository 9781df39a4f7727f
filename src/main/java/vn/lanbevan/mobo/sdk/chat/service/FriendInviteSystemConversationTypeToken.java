/*
 * Gson type token that captures the generic type List<ModelSystemConversation> and keeps the
 * listener passed to its constructor.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelSystemConversation;

/**
 * Subclassing TypeToken records the full generic argument, which getType() returns so Gson can
 * build a typed list instead of raw maps.
 */
class FriendInviteSystemConversationTypeToken
extends TypeToken<List<ModelSystemConversation>> {
    final FriendInviteSystemConversationsListener listener;

    FriendInviteSystemConversationTypeToken(FriendInviteSystemConversationsListener listener) {
        super();
        this.listener = listener;
    }
}
