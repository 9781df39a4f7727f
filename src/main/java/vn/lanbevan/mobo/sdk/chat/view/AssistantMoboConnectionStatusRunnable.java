/*
 * Updates the shared connection banner of LayerMenuChatAssistantMobo from a status code fixed at
 * construction. For the lost, connected and connecting codes it shows the banner and sets the
 * matching localized text; for the close code it hides the banner; any other code does nothing. It
 * changes views, so it must run on the Android UI thread.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

final class AssistantMoboConnectionStatusRunnable implements Runnable {
	final int    status;

	AssistantMoboConnectionStatusRunnable(int param) {
		status = param;
	}

	public void run() {
		switch (status) {
			case ChatConstant.CONNECTION_LOST:
			// 0 is View.VISIBLE. All three showing cases set it, so the banner appears whatever
			// state came before.
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(0);
			LayerMenuChatAssistantMobo.tvConnectionStatus.setText(MoboSDK.
			getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_lost_connection));
			break;
			
			case ChatConstant.CONNECTION_DONE:
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(0);
			LayerMenuChatAssistantMobo.tvConnectionStatus .setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connected));
			break;
			
			case ChatConstant.CONNECTION_DOING:
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(0);
			LayerMenuChatAssistantMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(ResourceIds2.menu_chat_notify_connecting));
			break;
			
			case ChatConstant.CONNECTION_CLOSE:
			// 8 is View.GONE, so the closed banner takes no layout space and keeps its last text.
			LayerMenuChatAssistantMobo.rlConnectionStatus.setVisibility(8);
			break;
			
			default:
			break;
		}
	}
}
