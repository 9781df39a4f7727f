/*
 * Starts a reload of assistant system messages. It calls layer.onLoad(), then checks for both a
 * network connection and a connected SmartfoxService, and only then requests messages from
 * lLastTime. Results go to AssistantMoboSystemMessagesResultListener.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.annotation.SuppressLint;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.ChatAPI;
import vn.lanbevan.mobo.sdk.chat.service.SmartfoxService;
import vn.lanbevan.mobo.util.MEUtil;

class AssistantMoboRefreshRunnable implements Runnable {
	final LayerMenuChatAssistantMobo    layer;

	AssistantMoboRefreshRunnable(LayerMenuChatAssistantMobo param) {
		layer = param;
	}

	@SuppressLint("NewApi")
	public void run() {
		layer.onLoad();
		if (MEUtil.isNetworkConnected(MoboSDK.getInstance().getActivity())
				&& SmartfoxService.isConnected()) {
			try {
				ChatAPI.getInstance().getSystemMessages(LayerMenuChatAssistantMobo.lLastTime,
						(new StringBuilder()).append("1").toString(),
						new AssistantMoboSystemMessagesResultListener(this));
				return;
			} catch (Exception ex) {
				return;
			}
		} else {
			return;
		}
	}
}
