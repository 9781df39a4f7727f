/*
 * Animation listener for the left menu's closing animation: it marks the popup animating at start
 * and, at the end, hides the root view, resets the popup's state flags and empties the message
 * text.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.view.animation.Animation;

class LeftHideListener implements Animation.AnimationListener {
	final MenuPopupLeft popup;

	LeftHideListener(MenuPopupLeft popup) {
		this.popup = popup;
	}

	public void onAnimationEnd(Animation arg0) {
		popup.rootView.setVisibility(View.GONE);
		popup.animating = false;
		popup.shown     = false;
    	popup.opened    = false;
    	popup.closing    = false;
    	popup.messageEnabled = true;
    	popup.messagePending = false;
    	popup.clearMessage();
	}

	public void onAnimationRepeat(Animation arg0) {

	}

	public void onAnimationStart(Animation arg0) {
		popup.animating = true;
	}
}
