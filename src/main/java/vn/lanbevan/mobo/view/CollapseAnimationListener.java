/*
 * Tracks the right popup's collapse animation: start marks it animating, and the end hides its
 * root view and returns all of its state flags to the idle values, so a new show can begin afresh.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
	final MenuPopupRight root;

	CollapseAnimationListener(final MenuPopupRight svr) {
		root = svr;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		root.animating = true;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// The root view goes GONE only after the animation ends, so the collapse stays visible
		// while it plays.
		root.rootView.setVisibility(View.GONE);
		root.animating = false;
		root.shown = false;
		root.showing = false;
		root.hiding = false;
		// The end state re-enables messages, drops any pending one and clears the shown message.
		root.messageEnabled = true;
		root.messagePending = false;
		root.clearMessage();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}
}
