/*
 * Handles the general-info response for a tapped suggestion, hiding the loading indicator on every
 * outcome. On code "1" the data field is decrypted with the chat private key and parsed into a
 * ModelFriend. That friend is saved as a DBModelFriend with its JSON and the session id, and the
 * adapter then opens a chat with it. On failure it only logs, and other codes change nothing.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.util.Log;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelFriend;
import vn.lanbevan.mobo.sdk.chat.management.ModelManagement;
import vn.lanbevan.mobo.sdk.chat.management.SessionManagement;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;
import vn.lanbevan.mobo.sdk.chat.model.ModelMoboChat;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;
import vn.lanbevan.sdk.lib.SecurityUtils;

class AddFriendLocationFriendInfoResultListener
  implements ResultListener<String>
{
  final AdapterMenuChatAddFriendLocation adapter;

  AddFriendLocationFriendInfoResultListener(AdapterMenuChatAddFriendLocation paramAdapter)
  {
    this.adapter = paramAdapter;
  }

  public void onFail(String paramString)
  {
    MEUtil.hideLoading();
    Log.e(AdapterMenuChatAddFriendLocation.TAG, "friendSearch onFail");
  }

  public void onSuccess(String paramString)
  {
    MEUtil.hideLoading();
    Message localMessage = Message.GSON.fromJson(paramString, Message.class);
    if ("1".equals(localMessage.getCode()))
    {
      try
      {
        // the response data is RC4-encrypted with the chat private key
        String str = SecurityUtils.decryptRC4(ModelMoboChat.getInstance().getPrivateKey(), localMessage.getData().toString());
        ModelFriend localModelFriend = Message.GSON.fromJson(str, ModelFriend.class);
        if (localModelFriend != null)
        {
          // The friend id is parsed with Long.valueOf, so a non-numeric id throws, is caught below
          // and logged, and no chat opens.
          DBModelFriend localDBModelFriend = new DBModelFriend(Long.valueOf(localModelFriend.getId()), Message.GSON.toJson(localModelFriend), SessionManagement.getInstance().getSessionId());
          ModelManagement.getInstance().addOrUpdateFriend(localDBModelFriend);
          this.adapter.chatWithFriend(localModelFriend.getId());
        }
      }
      catch (Exception localException)
      {
        Log.e(AdapterMenuChatAddFriendLocation.TAG, "friendSearch Error: " + localException.getMessage());
      }
    }
    else if ("2".equals(localMessage.getCode()))
    {
      // Code "2" has no effect beyond hiding the loading indicator.
      MEUtil.hideLoading();
    }
  }
}
