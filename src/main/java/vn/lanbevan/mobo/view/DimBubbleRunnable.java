/*
 * Sets the bubble's avatar button alpha to 170, but only while the bubble's dimmed flag is false.
 */
package vn.lanbevan.mobo.view;

class DimBubbleRunnable implements Runnable {
    final NotifyBubbleView bubble;

    DimBubbleRunnable(NotifyBubbleView notifyBubbleView) {
        this.bubble = notifyBubbleView;
    }

    @Override
    public void run() {
        if (!this.bubble.dimmed) {
            this.bubble.avatarButton.setAlpha(170);
        }
    }
}
