/*
 * Detaches the owner's view and hides the soft keyboard for the edit field's window under
 * hideLock, then sets uiDone and wakes one waiter.
 */
package fifth.element.vn.game.mobo.utils.ime;

class HideKeyboardRunnable implements Runnable {

	final TextInput owner;

	HideKeyboardRunnable(TextInput owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.hideLock) {
			owner.detachView();
			/* Force to hide soft keyboard. */
			TextInput.inputMethodManager.hideSoftInputFromWindow(
					TextInput.editText.getWindowToken(), 0);
			owner.uiDone = true;
			owner.hideLock.notify();
		}
	}
}
