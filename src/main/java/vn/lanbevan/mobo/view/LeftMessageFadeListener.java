/*
 * Swaps a popup's message text once a fade-out animation ends. The message is parsed as HTML, run
 * through EmoticonFactory, set on the popup's messageText, and then faded back in with the
 * supplied animation.
 */
package vn.lanbevan.mobo.view;

import android.text.Html;
import android.text.Spannable;
import android.view.animation.Animation;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.adapter.EmoticonFactory;

class LeftMessageFadeListener implements Animation.AnimationListener {
	final MenuPopupLeft popup;
	final String msg;
	final Animation fadeInAnimation;

	LeftMessageFadeListener(MenuPopupLeft popup, String msg, Animation fadeInAnimation) {
		this.popup = popup;
		this.msg = msg;
		this.fadeInAnimation = fadeInAnimation;
	}

	public void onAnimationEnd(Animation arg0) {
		Spannable smile = EmoticonFactory.getSmiledText(
				MoboSDK.getInstance().getActivity(), 
				Html.fromHtml(msg), 
				20);
		popup.messageText.setText(smile);
		popup.messageText.startAnimation(fadeInAnimation);
	}

	/**
	 * The start and repeat callbacks do nothing; only the end of the fade-out triggers the swap.
	 */
	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
