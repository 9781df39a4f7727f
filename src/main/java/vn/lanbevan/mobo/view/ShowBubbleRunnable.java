/*
 * Makes the notify bubble's wrapper view visible when run, so the change can be posted or
 * scheduled.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class ShowBubbleRunnable implements Runnable {
    final NotifyBubbleView bubble;

    ShowBubbleRunnable(NotifyBubbleView notifyBubbleView) {
        this.bubble = notifyBubbleView;
    }

    @Override
    public void run() {
        this.bubble.wrapperView.setVisibility(View.VISIBLE);
    }
}
