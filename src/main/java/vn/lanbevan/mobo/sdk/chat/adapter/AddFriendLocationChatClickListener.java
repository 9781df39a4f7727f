/*
 * Handles a tap on a row's chat area. Only when the device has a network connection and
 * SmartfoxService reports a connection does it ask the adapter for the friend's general info,
 * which leads to chatWithFriend. Otherwise the tap does nothing.
 */
package vn.lanbevan.mobo.sdk.chat.adapter;

import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.model.ModelFriendSuggest;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.MEUtil;

class AddFriendLocationChatClickListener
  implements View.OnClickListener
{
  final AdapterMenuChatAddFriendLocation adapter;
  final ModelFriendSuggest modelFriend;

  AddFriendLocationChatClickListener(AdapterMenuChatAddFriendLocation paramAdapter, ModelFriendSuggest paramModelFriendSuggest)
  {
    this.adapter = paramAdapter;
    this.modelFriend = paramModelFriendSuggest;
  }

  public void onClick(View paramView)
  {
    if ((MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) && (SmartfoxService.isConnected()))
      this.adapter.getInfoOfFriend(this.modelFriend.getId());
  }
}
