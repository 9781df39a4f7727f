/*
 * Delayed load-more step for the group list, posted by onLoadMore: when the device and Smartfox
 * are both connected, it advances nGroupPages and requests that page.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.annotation.SuppressLint;
import android.util.Log;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.MEUtil;

class ListGroupLoadMoreRunnable implements Runnable {
	final LayerMenuChatComposeMessageListGroup self;

	ListGroupLoadMoreRunnable(LayerMenuChatComposeMessageListGroup self) {
		this.self = self;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		if ((MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity()))
				&& (SmartfoxService.isConnected())) {
			this.self.nGroupPages += 1;
			Log.d(LayerMenuChatComposeMessageListGroup.TAG,
					"Number of friend pages: " + this.self.nGroupPages);
			this.self.getListGroupPage(this.self.nGroupPages);
		}
		// This is called even when offline, so the load-more indicator always stops.
		this.self.lvGroupPage.stopLoadMore();
	}
}
