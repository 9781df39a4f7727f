/*
 * Posted as a Runnable to show a chat message in the right popup: it sets the message, makes the
 * popup's root view visible and marks the popup as shown.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessageFroMeButton;

class ShowButtonTask implements Runnable {
	final MenuPopupRight root;
	final ModelChatMessageFroMeButton messageForMe;
	
	ShowButtonTask(final MenuPopupRight menuPopupRight, final ModelChatMessageFroMeButton button) {
		root = menuPopupRight;
		messageForMe = button;
	}

	// show bubble
	@Override
	public void run() {
		// The message is set before the view becomes visible, so the bubble never shows stale
		// text.
		root.showMessage(messageForMe);
		root.rootView.setVisibility(View.VISIBLE);
		root.shown = true;
	}
}
