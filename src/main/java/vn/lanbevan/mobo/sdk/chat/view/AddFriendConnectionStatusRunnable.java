/*
 * Shows the chat connection state on the add-friend screen by writing to that screen's static
 * status views, so it must run on the UI thread, where updateConnectionStatus posts it. The status
 * picks the banner text and whether pulling to load more friends is allowed.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.utils.ChatConstant;

final class AddFriendConnectionStatusRunnable implements Runnable {
 final int status;

		AddFriendConnectionStatusRunnable(int status) {
	this.status = status;
}

		@Override
		public void run() {
			switch (status) {
			case ChatConstant.CONNECTION_DONE:
				LayerMenuChatSettingAddFriend.rlConnectionStatus.setVisibility(View.VISIBLE);
				LayerMenuChatSettingAddFriend.tvConnectionStatus.setText(MoboSDK
						.getInstance()
						.getActivity()
						.getResources()
						.getString(
								ResourceIds2.menu_chat_notify_connected));

				// Loading more friends is allowed again once connected.
				LayerMenuChatSettingAddFriend.lvFriendList.setPullLoadEnable(true);

				break;
			case ChatConstant.CONNECTION_LOST:

				LayerMenuChatSettingAddFriend.rlConnectionStatus.setVisibility(View.VISIBLE);

				LayerMenuChatSettingAddFriend.tvConnectionStatus.setText(MoboSDK
						.getInstance()
						.getActivity()
						.getResources()
						.getString(
								ResourceIds2.menu_chat_notify_lost_connection));

				// Blocks loading more friends while the connection is lost.
				LayerMenuChatSettingAddFriend.lvFriendList.setPullLoadEnable(false);
				break;
			// Connecting shows its text but leaves the load-more setting as it was.
			case ChatConstant.CONNECTION_DOING:
				LayerMenuChatSettingAddFriend.rlConnectionStatus.setVisibility(View.VISIBLE);

				LayerMenuChatSettingAddFriend.tvConnectionStatus.setText(MoboSDK
						.getInstance()
						.getActivity()
						.getResources()
						.getString(
								ResourceIds2.menu_chat_notify_connecting));
				break;
			case ChatConstant.CONNECTION_CLOSE:

				// Closed hides the banner entirely; any other status value changes nothing.
				LayerMenuChatSettingAddFriend.rlConnectionStatus.setVisibility(View.GONE);

				break;
			default:
				break;
			}
		
		}
	}
