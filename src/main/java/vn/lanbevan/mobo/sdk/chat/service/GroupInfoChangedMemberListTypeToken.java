/*
 * Captures the generic type List<ModelFriend>, so that Gson can deserialize a JSON array of member
 * profiles into typed elements.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class GroupInfoChangedMemberListTypeToken extends TypeToken<List<ModelFriend>>
{
  final SmartfoxMessageHandler handler;
  
  GroupInfoChangedMemberListTypeToken(SmartfoxMessageHandler handler)
  {
    this.handler = handler;
  }
}
