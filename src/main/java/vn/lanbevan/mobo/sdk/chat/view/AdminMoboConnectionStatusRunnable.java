package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.StringResources;

final class AdminMoboConnectionStatusRunnable implements Runnable {
    final int status;

    AdminMoboConnectionStatusRunnable(int status) {
        this.status = status;
    }

    @Override
    public void run() {
        switch (status) {
            default:
                break;
            case 0:
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.VISIBLE);
                LayerMenuChatAdminMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_lost_connection));
                break;
            case 1:
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.VISIBLE);
                LayerMenuChatAdminMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_connected));
                break;
            case 2:
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.VISIBLE);
                LayerMenuChatAdminMobo.tvConnectionStatus.setText(MoboSDK.getInstance().getActivity().getResources().getString(StringResources.menu_chat_notify_connecting));
                break;
            case 3:
                LayerMenuChatAdminMobo.rlConnectionStatus.setVisibility(View.GONE);
                break;
        }
    }
}
