/*
 * Handles a load-more request for the friend list. When both the network and Smartfox are
 * connected, it advances the shared page counter and requests that page. It stops the list's
 * load-more indicator in either case.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.annotation.SuppressLint;
import android.util.Log;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.MEUtil;

class AddFriendLoadMoreRunnable implements Runnable {

	AddFriendLoadMoreRunnable(LayerMenuChatSettingAddFriend layerMenuChatSettingAddFriend) {
		this.outer = layerMenuChatSettingAddFriend;
	}

	final LayerMenuChatSettingAddFriend outer;

	@SuppressLint({ "NewApi" })
	@Override
	public void run() {
		// When offline, the counter is not advanced, so the next attempt asks for the same page
		// again.
		if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()) && SmartfoxService.isConnected()) {
			LayerMenuChatSettingAddFriend.nFriendPages++;
			Log.d(LayerMenuChatSettingAddFriend.TAG, "Number of friend pages: " + LayerMenuChatSettingAddFriend.nFriendPages);
			LayerMenuChatSettingAddFriend.getFriendList(LayerMenuChatSettingAddFriend.nFriendPages);
		}
		// Runs on both paths so the load-more indicator does not stay visible when no request was
		// sent.
		LayerMenuChatSettingAddFriend.lvFriendList.stopLoadMore();
	}

}
