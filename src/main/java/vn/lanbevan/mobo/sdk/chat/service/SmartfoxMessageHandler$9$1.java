package vn.lanbevan.mobo.sdk.chat.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelSystemConversation;

class SmartfoxMessageHandler$9$1
extends TypeToken<List<ModelSystemConversation>> {
    final SmartfoxMessageHandler$9 listener;

    SmartfoxMessageHandler$9$1(SmartfoxMessageHandler$9 listener) {
        super();
        this.listener = listener;
    }
}
