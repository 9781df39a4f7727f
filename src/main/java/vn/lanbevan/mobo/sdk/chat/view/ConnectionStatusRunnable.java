package vn.lanbevan.mobo.sdk.chat.view;

import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.lvFriendList;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.rlConnectionStatus;
import static vn.lanbevan.mobo.sdk.chat.view.LayerMenuChatComposeMessage.tvConnectionStatus;

import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;

final class ConnectionStatusRunnable implements Runnable {
    final int status;
    ConnectionStatusRunnable(int parameter) {
        status = parameter;
    }

    @Override
    public void run() {
        switch (status) {
            case 1:
                rlConnectionStatus.setVisibility(View.VISIBLE);
                tvConnectionStatus.setText(MoboSDK.getInstance().getActivity()
                        .getResources()
                        .getString(ResourceIds2.menu_chat_notify_connected));
                lvFriendList.setPullLoadEnable(true);
                break;

            case 0:
                rlConnectionStatus.setVisibility(View.VISIBLE);
                tvConnectionStatus.setText(MoboSDK.getInstance().getActivity()
                        .getResources()
                        .getString(ResourceIds2.menu_chat_notify_lost_connection));
                lvFriendList.setPullLoadEnable(false);

                break;

            case 2:
                rlConnectionStatus.setVisibility(View.VISIBLE);
                tvConnectionStatus.setText(MoboSDK.getInstance().getActivity()
                        .getResources()
                        .getString(ResourceIds2.menu_chat_notify_connecting));
                break;

            case 3:
                rlConnectionStatus.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
