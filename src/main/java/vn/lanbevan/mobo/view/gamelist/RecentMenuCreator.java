package vn.lanbevan.mobo.view.gamelist;

import android.graphics.drawable.ColorDrawable;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.ResourceIds2;
import vn.lanbevan.mobo.sdk.chat.utils.QuickReturnListView;

/**
 * The swipe menu of a recent chat row: one "delete" button.
 */
class RecentMenuCreator implements QuickReturnListView.SwipeMenuCreator {
    final MenuChatView view;

    RecentMenuCreator(MenuChatView view) {
        this.view = view;
    }

    @Override
    public void create(QuickReturnListView.SwipeMenu menu) {
        QuickReturnListView.SwipeMenuItem deleteItem = new QuickReturnListView.SwipeMenuItem(menu.getContext());
        deleteItem.setBackground(new ColorDrawable(0xFFDF013A));
        deleteItem.setWidth((int) (80 * menu.getContext().getResources().getDisplayMetrics().density));
        deleteItem.setTitle(MoboSDK.getInstance().getActivity().getString(ResourceIds2.menu_chat_setting_delete_messsage_ok));
        deleteItem.setTitleColor(0xFFFFFFFF);
        deleteItem.setTitleSize(15);
        menu.addMenuItem(deleteItem);
    }
}
