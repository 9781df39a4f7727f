/*
 * Ends the welcome message: it starts bubble animation 1 with a WelcomeCallback, whose redraw
 * hands off to the handler. The three welcome texts are hidden right after the animation starts,
 * without waiting for that redraw.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

class WelcomeDelayRunnable implements Runnable {
    final WelcomeMessageLayer welcomeLayer;

    WelcomeDelayRunnable(WelcomeMessageLayer welcomeMessageLayer) {
        this.welcomeLayer = welcomeMessageLayer;
    }

    @Override
    public void run() {
        welcomeLayer.bubbleView.startAnimation(1, new WelcomeCallback(this));
        welcomeLayer.welcomeText.setVisibility(View.INVISIBLE);
        welcomeLayer.welcomeMyText.setVisibility(View.INVISIBLE);
        welcomeLayer.welcomeUsernameText.setVisibility(View.INVISIBLE);
    }

}
