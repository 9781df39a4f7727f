/*
 * Redraw callback that WelcomeDelayRunnable gives to the bubble animation. On redraw it sends
 * message 1000 to the welcome layer's handler, which is the code WelcomeHandler switches on.
 */
package vn.lanbevan.mobo.view;

import android.os.Message;

import vn.lanbevan.mobo.util.RedrawCallback;

class WelcomeCallback implements RedrawCallback {
    final WelcomeDelayRunnable delayRunnable;

    WelcomeCallback(WelcomeDelayRunnable welcomeDelayRunnable) {
        this.delayRunnable = welcomeDelayRunnable;
    }

    @Override
    public void redraw() {
        Message message = new Message();
        message.what = 1000;
        delayRunnable.welcomeLayer.handler.sendMessage(message);
    }
}
