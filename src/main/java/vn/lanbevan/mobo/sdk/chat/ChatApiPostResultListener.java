/*
 * Receives the outcome of a chat API request and hands it to ChatAPI's handler instead of calling
 * the callback directly. The callback, the request string and the raw result are wrapped in a
 * MeHandlerMessage. ChatApiResponseHandler later unpacks it and decides which callback method to
 * run.
 */
package vn.lanbevan.mobo.sdk.chat;

import android.os.Message;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.sdk.lib.ResultListener;

class ChatApiPostResultListener
  implements ResultListener<String>
{
  final ChatAPI api;
  final ResultListener callback;
  final String strUrl;

  ChatApiPostResultListener(ChatAPI paramChatAPI, ResultListener paramResultListener, String paramString)
  {
    this.api = paramChatAPI;
    this.callback = paramResultListener;
    this.strUrl = paramString;
  }

  public void onFail(String paramString)
  {
    // A failure of any request except a user-info request also notifies the SDK with code -4 under
    // "LoginSDK".
    if (!this.strUrl.contains("U_GET_USER_INFO"))
      MoboSDK.getInstance().onSdkNotify("LoginSDK", -4, "");
    MeHandlerMessage localMeHandlerMessage = new MeHandlerMessage();
    localMeHandlerMessage.callBack = this.callback;
    localMeHandlerMessage.request = this.strUrl;
    localMeHandlerMessage.result = paramString;
    Message localMessage = new Message();
    localMessage.obj = localMeHandlerMessage;
    // arg1 -1 marks a failure, so the response handler calls onFail without parsing the result.
    localMessage.arg1 = -1;
    this.api._handler.sendMessage(localMessage);
  }

  public void onSuccess(String paramString)
  {
    // With no callback a success is dropped, while onFail still posts its message.
    if (this.callback != null)
    {
      MeHandlerMessage localMeHandlerMessage = new MeHandlerMessage();
      localMeHandlerMessage.callBack = this.callback;
      localMeHandlerMessage.request = this.strUrl;
      localMeHandlerMessage.result = paramString;
      Message localMessage = new Message();
      localMessage.obj = localMeHandlerMessage;
      // arg1 stays at its default 0, so the response handler parses result as a JSON Message.
      this.api._handler.sendMessage(localMessage);
    }
  }
}
