/*
 * Runs later against the touch service and collapses the bubble menus when the user has left them
 * alone. The task acts only if both side menus are GONE. It hides the menus and resets the bubble
 * when fewer than three taps were counted, no menu flag is set and the button is not on the active
 * bubble image. It then clears the tap count.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.DrawableIds;

class AutoHideTask implements Runnable {
	final METouchService root;

	AutoHideTask(final METouchService svr) {
		root = svr;
	}

	@Override
	public void run() {
		// When either menu is still on screen the run does nothing at all, and tapCount is kept
		// for a later run.
		Boolean flag = false;
		if (root.rightMenu.getVisibility() != View.GONE
				|| root.leftMenu.getVisibility() != View.GONE) {
			flag = true;
		}
		if (!flag) {
			// Three or more taps skip the hide but still reset tapCount, so a run with tapCount 3
			// only clears the count to 0.
			if (root.tapCount < 3) {
				Boolean flagVisible = root.rightMenu.visible;
				Boolean flagShowing = root.leftMenu.shown;
				Boolean flagMessage = root.rightMenu.shown;
				Boolean flagAnimation = root.leftMenu.animating;
				if (!flagVisible && !flagShowing && root.rightMenu.getVisibility() == View.GONE && 
						root.leftMenu.getVisibility() == View.GONE && !flagMessage && !flagAnimation && root.buttonImage != DrawableIds.sdk_mobo_bubblemobo_1_active) {
					root.rightMenu.hideWithAnimation();
					root.leftMenu.hide();
					root.bubbleView.reset();
					root.restoreBubbleIfMenusHidden();
				}
			}
			root.tapCount = 0;
		}
	}
}
