/*
 * Handles a tap on a row's add button. Only when the device has a network connection and
 * SmartfoxService is connected does it call setRequestSent. That marks the captured suggestion as
 * requested, updates the captured holder's views and sends the invitation. getView makes a new
 * listener on every bind, so the model and holder match the row as last bound.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendSuggest;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.MEUtil;

class AddFriendLocationInviteClickListener
  implements View.OnClickListener
{
  final AdapterMenuChatAddFriendLocation adapter;
  final ModelFriendSuggest modelFriend;
  final AdapterMenuChatAddFriendLocationHolder holder;

  AddFriendLocationInviteClickListener(AdapterMenuChatAddFriendLocation paramAdapter, ModelFriendSuggest paramModelFriendSuggest, AdapterMenuChatAddFriendLocationHolder paramHolder)
  {
    this.adapter = paramAdapter;
    this.modelFriend = paramModelFriendSuggest;
    this.holder = paramHolder;
  }

  public void onClick(View paramView)
  {
    if ((MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) && (SmartfoxService.isConnected()))
      this.adapter.setRequestSent(this.modelFriend, this.holder);
  }
}
