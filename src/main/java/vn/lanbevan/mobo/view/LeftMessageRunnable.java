/*
 * Delayed task posted by MenuPopupLeft.show in message mode: it fills in the chat message, makes
 * the root view visible and marks the popup shown.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.chat.model.ModelChatMessageFroMeButton;

class LeftMessageRunnable implements Runnable {
	final MenuPopupLeft popup;
	final ModelChatMessageFroMeButton message;

	LeftMessageRunnable(MenuPopupLeft popup, ModelChatMessageFroMeButton message) {
		this.popup = popup;
		this.message = message;
	}

	@Override
	public void run() {
		popup.showMessage(message);
		popup.rootView.setVisibility(View.VISIBLE);
		popup.shown = true;
	}
}
