/*
 * Tracks the left menu's opening animation, marking it animating and blocking message display at
 * start, then marking it shown and not closing at the end.
 */
package vn.lanbevan.mobo.view;

import android.view.animation.Animation;

class LeftShowListener implements Animation.AnimationListener {
	final MenuPopupLeft popup;

	LeftShowListener(MenuPopupLeft popup) {
		this.popup = popup;
	}

	public void onAnimationEnd(Animation arg0) {
		popup.animating = false;
		popup.shown     = true;
		popup.closing    = false;
	}

	public void onAnimationRepeat(Animation arg0) {

	}

	public void onAnimationStart(Animation arg0) {
		popup.animating = true;
		popup.messageEnabled = false;
	}
}
