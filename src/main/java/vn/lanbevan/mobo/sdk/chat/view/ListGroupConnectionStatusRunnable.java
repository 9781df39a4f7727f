package vn.lanbevan.mobo.sdk.chat.view;

import android.widget.RelativeLayout;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;

final class ListGroupConnectionStatusRunnable implements Runnable {
	final int type;

	ListGroupConnectionStatusRunnable(int type) {
		this.type = type;
	}

	@Override
	public void run() {
		switch (this.type) {
			case 0:
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.VISIBLE);
				LayerMenuChatComposeMessageListGroup.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_lost_connection));

				break;
			case 1:
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.VISIBLE);
				LayerMenuChatComposeMessageListGroup.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connected));
				break;
			case 2:
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.VISIBLE);
				LayerMenuChatComposeMessageListGroup.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connecting));
				break;
			case 3:
				LayerMenuChatComposeMessageListGroup.rlConnectionStatus.setVisibility(RelativeLayout.GONE);
				break;
		}
	}
}
