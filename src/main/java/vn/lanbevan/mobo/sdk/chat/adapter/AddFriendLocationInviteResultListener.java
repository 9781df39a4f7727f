/*
 * Logs the outcome of a friend invitation: an error with the server's text on failure, an info
 * line on success. It changes neither the suggestion nor the row, which setRequestSent already
 * marked as requested before the call.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.sdk.lib.ResultListener;

class AddFriendLocationInviteResultListener
  implements ResultListener<String>
{
  final AdapterMenuChatAddFriendLocation adapter;

  AddFriendLocationInviteResultListener(AdapterMenuChatAddFriendLocation paramAdapter)
  {
    this.adapter = paramAdapter;
  }

  public void onFail(String paramString)
  {
    LogManager.getInstance().error(AdapterMenuChatAddFriendLocation.TAG, "friendInvite onFail: " + paramString);
  }

  public void onSuccess(String paramString)
  {
    LogManager.getInstance().info(AdapterMenuChatAddFriendLocation.TAG, "Inviting friend is successful");
  }
}
