/*
 * Swaps the popup's message text between two animations: when the animation it listens to ends,
 * the HTML text is parsed, emoticon codes are turned into images by EmoticonFactory with size
 * argument 20, and the result is set and then faded in with the stored animation.
 */
package vn.lanbevan.mobo.view;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.view.animation.Animation;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.mobo.sdk.chat.adapter.EmoticonFactory;

class SmileyTextAnimationListener implements Animation.AnimationListener {
	final MenuPopupRight root;
	final String text;
	final Animation fadeInAnim;
	
	SmileyTextAnimationListener(final MenuPopupRight menuPopupRight, final String str, final Animation animation) {
		root = menuPopupRight;
		text = str;
		fadeInAnim = animation;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		Activity activity = MoboSDK.getInstance().getActivity();
		Spannable spannable = EmoticonFactory.getSmiledText(activity, Html.fromHtml(text), 20);
		root.messageText.setText(spannable);
		// The new text is set before fadeInAnim starts, so the change happens while the old text
		// is already animated out.
		root.messageText.startAnimation(fadeInAnim);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}
}
