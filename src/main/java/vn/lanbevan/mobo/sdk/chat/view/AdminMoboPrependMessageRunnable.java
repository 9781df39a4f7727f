/*
 * Runnable that inserts one message at the top of the admin layer's shared list and redraws the
 * adapter; it changes views, so it belongs on the UI thread.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import vn.lanbevan.mobo.sdk.chat.db.model.DBModelMoboMessage;

final class AdminMoboPrependMessageRunnable implements Runnable {
    final DBModelMoboMessage moboMessage;

    AdminMoboPrependMessageRunnable(DBModelMoboMessage moboMessage) {
        this.moboMessage = moboMessage;
    }

    @Override
    public void run() {
        // Index 0 places the message before every existing entry.
        LayerMenuChatAdminMobo.listAdminMessage.add(0, moboMessage);
        LayerMenuChatAdminMobo.adapterAdminMessage.notifyDataSetChanged();
    }
}
