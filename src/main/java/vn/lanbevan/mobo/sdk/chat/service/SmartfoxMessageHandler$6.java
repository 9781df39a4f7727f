package vn.lanbevan.mobo.sdk.chat.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class SmartfoxMessageHandler$6 extends TypeToken<List<ModelFriend>>
{
  final SmartfoxMessageHandler handler;
  
  SmartfoxMessageHandler$6(SmartfoxMessageHandler handler)
  {
    this.handler = handler;
  }
}
