/*
 * Delivers the results posted by ChatApiPostResultListener to each request's callback. Messages
 * flagged as failures (arg1 -1) go straight to onFail. Other results are parsed as a JSON Message,
 * and a result that parses to null is also reported through onFail. A code of -7 while the user is
 * active reaches no callback. Instead the shared ModelMoboChat is marked logged out.
 */
package vn.lanbevan.mobo.sdk.chat;

import android.os.Handler;
import android.os.Message;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;

class ChatApiResponseHandler
  implements Handler.Callback
{
  ChatApiResponseHandler(ChatAPI paramChatAPI)
  {
  }

  public boolean handleMessage(Message paramMessage)
  {
    MeHandlerMessage localMeHandlerMessage = (MeHandlerMessage)paramMessage.obj;
    // The failure path checks for a null callback before calling onFail.
    if (paramMessage.arg1 == -1)
    {
      if (localMeHandlerMessage.callBack != null)
        localMeHandlerMessage.callBack.onFail(localMeHandlerMessage.result);
      return true;
    }
    if (localMeHandlerMessage != null)
    {
      // A result that yields no Message goes to onFail, so success callbacks only ever see
      // parseable responses.
      vn.lanbevan.sdk.lib.Message localMessage = vn.lanbevan.sdk.lib.Message.fromJson(localMeHandlerMessage.result, vn.lanbevan.sdk.lib.Message.class);
      if (localMessage != null)
      {
        // code -7: the active user was logged out by a login on another device
        if (("-7".equals(localMessage.getCode())) && (ModelMoboUserInfo.getInstance().isUserActive()))
        {
          // A user-info request sets the logout flag at once. Any other request sets it only after
          // user info has been loaded, and otherwise the -7 response is dropped with no callback.
          if (localMeHandlerMessage.request.contains("U_GET_USER_INFO"))
          {
            ModelMoboChat.getInstance().setLogout(true);
            LogManager.getInstance().error("ChatAPI", "User logout on another device [Code = -7]");
          }
          else if (ModelMoboChat.getInstance().isGetUserInfoDone())
          {
            ModelMoboChat.getInstance().setLogout(true);
            LogManager.getInstance().error("ChatAPI", "User logout on another device [Code = -7]");
          }
        }
        else
          localMeHandlerMessage.callBack.onSuccess(localMeHandlerMessage.result);
      }
      else if (localMeHandlerMessage.callBack != null)
        localMeHandlerMessage.callBack.onFail(localMeHandlerMessage.result);
    }
    // Returns true in every case, marking each message as handled.
    return true;
  }
}
