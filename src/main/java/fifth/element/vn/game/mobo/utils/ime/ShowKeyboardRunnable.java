/*
 * Shows the edit field under showLock: it applies the owner's enabled flag, focuses and reveals
 * the field, moves the cursor to the end, then sets uiDone and wakes a waiter.
 */
package fifth.element.vn.game.mobo.utils.ime;

import android.view.View;

class ShowKeyboardRunnable implements Runnable {

	final TextInput owner;

	ShowKeyboardRunnable(final TextInput owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.showLock) {
			/* Enable/disable before requesting focus. */
			TextInput.editText.setEnabled(owner.enabled);
			TextInput.editText.requestFocus();
			TextInput.editText.setVisibility(View.VISIBLE);
			/* Move cursor to end. */
			TextInput.editText.setSelection(TextInput.editText.getText()
					.toString().length());
			owner.uiDone = true;
			owner.showLock.notify();
		}
	}
}
