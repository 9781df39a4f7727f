package vn.lanbevan.mobo.view.gamelist;

import android.content.res.Configuration;
import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringIds;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

final class ConnectionStatusRunnable implements Runnable {
	final int status;
	ConnectionStatusRunnable(int status) {
		this.status = status;
	}
	@Override
	public void run() {
		switch (status) {
		case ChatConstant.CONNECTION_LOST:
			MenuChatView.connectionLayout.setVisibility(View.VISIBLE);
			MenuChatView.connectionStatusText.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_notify_lost_connection));
			if(MenuChatView.orientation == Configuration.ORIENTATION_PORTRAIT) {
				MenuChatView.composeImage.setVisibility(View.GONE);
				MenuChatView.addFriendImage.setVisibility(View.GONE);
			}
			break;
		case ChatConstant.CONNECTION_DONE:
			MenuChatView.connectionLayout.setVisibility(View.VISIBLE);
			MenuChatView.connectionStatusText.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_notify_connected));
			if(MenuChatView.orientation == Configuration.ORIENTATION_PORTRAIT) {
				MenuChatView.composeImage.setVisibility(View.VISIBLE);
				MenuChatView.addFriendImage.setVisibility(View.VISIBLE);
			}
			break;
		case ChatConstant.CONNECTION_DOING:
			MenuChatView.connectionLayout.setVisibility(View.VISIBLE);
			MenuChatView.connectionStatusText.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringIds.menu_chat_notify_connecting));
			
			break;
		case ChatConstant.CONNECTION_CLOSE:
			MenuChatView.connectionLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
