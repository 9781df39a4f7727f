/*
 * Runnable that applies a connection state to the group list's banner on the UI thread. The lost,
 * done and connecting states each make the banner visible with a matching string resource; close
 * hides it, and any other value leaves it unchanged. It writes to the static views that
 * LayerMenuChatComposeMessageListGroup binds in initControls, so it must run only after that.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.widget.RelativeLayout;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

final class ListGroupConnectionStatusRunnable implements Runnable {
	final int type;

	ListGroupConnectionStatusRunnable(int type) {
		this.type = type;
	}

	@Override
	public void run() {
		switch (this.type) {
			case ChatConstant.CONNECTION_LOST:
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.VISIBLE);
				LayerMenuChatComposeMessageListGroup.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_lost_connection));

				break;
			case ChatConstant.CONNECTION_DONE:
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.VISIBLE);
				LayerMenuChatComposeMessageListGroup.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connected));
				break;
			case ChatConstant.CONNECTION_DOING:
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.VISIBLE);
				LayerMenuChatComposeMessageListGroup.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connecting));
				break;
			case ChatConstant.CONNECTION_CLOSE:
				// Only the visibility changes here; the text from the previous state is kept.
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.GONE);
				break;
		}
	}
}
