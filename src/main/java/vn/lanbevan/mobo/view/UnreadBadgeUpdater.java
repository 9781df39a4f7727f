/*
 * Applies an unread count to the support badge. Zero or a negative count hides it and writes "0";
 * any positive count shows it with the exact number, so 5 shows "5".
 */
package vn.lanbevan.mobo.view;

import android.view.View;

final class UnreadBadgeUpdater implements Runnable {
    final int count;

    UnreadBadgeUpdater(int count) {
        this.count = count;
    }

    @Override
    public void run() {
        if ( count <= 0) {
            LayerGameList.gmSupportNotifyLayout.setVisibility(View.GONE);
            LayerGameList.gmSupportNotifyText.setText("0");
        } else {
            LayerGameList.gmSupportNotifyLayout.setVisibility(View.VISIBLE);
            LayerGameList.gmSupportNotifyText.setText(String.valueOf(count));
        }
    }
}
