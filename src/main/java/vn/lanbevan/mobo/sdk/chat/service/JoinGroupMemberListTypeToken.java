/*
 * Captures the generic type List<ModelFriend>, so that Gson can turn a JSON member array into
 * typed profiles.
 */
package vn.lanbevan.mobo.sdk.chat.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class JoinGroupMemberListTypeToken extends TypeToken<List<ModelFriend>>
{
  final SmartfoxMessageHandler handler;
  
  JoinGroupMemberListTypeToken(SmartfoxMessageHandler handler)
  {
    this.handler = handler;
  }
}
