/*
 * Delayed load-more step for the friend list: when the device and the Smartfox service are both
 * connected, it advances the page counter and requests that page.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.annotation.SuppressLint;
import android.util.Log;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.MEUtil;

class ComposeMessageLoadMoreRunnable implements Runnable {
	final LayerMenuChatComposeMessage self;

	ComposeMessageLoadMoreRunnable(LayerMenuChatComposeMessage self) {
		this.self = self;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		if ((MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())) && (SmartfoxService.isConnected())) {
			this.self.nFriendPages += 1;
			Log.d(LayerMenuChatComposeMessage.TAG, "Number of friend pages: " + this.self.nFriendPages);
			LayerMenuChatComposeMessage.getFriendList(this.self.nFriendPages);
		}
		// This runs even when offline, so the list's load-more indicator always stops.
		LayerMenuChatComposeMessage.lvFriendList.stopLoadMore();
	}
}
