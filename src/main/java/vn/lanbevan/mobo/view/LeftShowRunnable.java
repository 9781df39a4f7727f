/*
 * Delayed task that starts the left menu's opening animation, skipped if the popup is dismissed or
 * DialogManager.buttonVisible is false when it runs.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.view.animation.Animation;

import vn.lanbevan.mobo.util.DialogManager;

class LeftShowRunnable implements Runnable {
	final MenuPopupLeft popup;
	final Animation animation;

	LeftShowRunnable(MenuPopupLeft popup, Animation animation) {
		this.popup = popup;
		this.animation = animation;
	}

	@Override
	public void run() {
		if (!popup.dismissed && DialogManager.buttonVisible)
		{
			popup.rootView.setVisibility(View.VISIBLE);
			popup.rootView.startAnimation(animation);	
		}
	}
}
