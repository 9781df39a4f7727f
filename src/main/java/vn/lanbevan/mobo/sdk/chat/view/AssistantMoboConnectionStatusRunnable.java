package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;

final class AssistantMoboConnectionStatusRunnable implements Runnable {
	final int    status;

	AssistantMoboConnectionStatusRunnable(int param) {
		status = param;
	}

	public void run() {
		switch (status) {
			case 0:
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(0);
			LayerMenuChatAssistantMobo.tvConnectionStatus.setText(MoboSDK.
			getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_lost_connection));
			break;
			
			case 1:
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(0);
			LayerMenuChatAssistantMobo.tvConnectionStatus .setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connected));
			break;
			
			case 2:
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(0);
			LayerMenuChatAssistantMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connecting));
			break;
			
			case 3:
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(8);
			break;
			
			default:
			break;
		}
	}
}
