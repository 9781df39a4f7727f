/*
 * Delayed task that makes the right menu's root view visible and starts its animation, only when
 * the popup's visible flag is false and DialogManager.buttonVisible is true.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.view.animation.Animation;

import vn.lanbevan.mobo.util.DialogManager;

class RightShowRunnable implements Runnable {
	final MenuPopupRight popup;
	final Animation animation;

	RightShowRunnable(MenuPopupRight popup, Animation animation) {
		this.popup = popup;
		this.animation = animation;
	}

	@Override
	public void run() {
		if (!popup.visible && DialogManager.buttonVisible)
		{
			popup.rootView.setVisibility(View.VISIBLE);
			popup.rootView.startAnimation(animation);	
		}
	}
}
