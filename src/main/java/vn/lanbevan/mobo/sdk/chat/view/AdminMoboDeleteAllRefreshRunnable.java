/*
 * Runnable that refreshes the admin message list held in LayerMenuChatAdminMobo's static state.
 * With isAll it empties the list and hides the delete confirmation; otherwise it only redraws the
 * adapter.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import android.view.View;

final class AdminMoboDeleteAllRefreshRunnable implements Runnable {
    final boolean isAll;

    AdminMoboDeleteAllRefreshRunnable(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public void run() {
        // A null list means the layer has not set it up yet, and then nothing happens.
        if (LayerMenuChatAdminMobo.listAdminMessage != null) {
            if (isAll) {
                LayerMenuChatAdminMobo.listAdminMessage.clear();
                LayerMenuChatAdminMobo.adapterAdminMessage.notifyDataSetChanged();
                LayerMenuChatAdminMobo.flDeleteConfirming.setVisibility(View.GONE);
            } else {
                LayerMenuChatAdminMobo.adapterAdminMessage.notifyDataSetChanged();
            }
        }
    }
}
