package vn.lanbevan.mobo.sdk.chat.interfaces;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelChatMessage;

/**
 * Answer of ChatAPI.getSupportMessages: the messages of the GM support room.
 */
public interface IChatGetSupportMessage {
    void success(List<DBModelChatMessage> listDBModel);

    void failure();
}
