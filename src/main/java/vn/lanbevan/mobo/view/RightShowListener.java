/*
 * Tracks the right menu's opening animation: at start it sets animating and clears messageEnabled
 * on MenuPopupRight, and at the end it sets shown and clears animating and hiding.
 */
package vn.lanbevan.mobo.view;

import android.view.animation.Animation;

class RightShowListener implements Animation.AnimationListener {
	final MenuPopupRight popup;

	RightShowListener(MenuPopupRight popup) {
		this.popup = popup;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		popup.animating = false;
		popup.shown     = true;
		popup.hiding    = false;
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
		popup.animating = true;
		popup.messageEnabled = false;
	}
}
