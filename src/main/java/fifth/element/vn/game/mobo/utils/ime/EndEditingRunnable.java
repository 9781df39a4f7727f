/*
 * Ends native editing and reports the keyboard as hidden under hideLock, then sets taskDone and
 * wakes a waiter on that lock.
 */
package fifth.element.vn.game.mobo.utils.ime;

class EndEditingRunnable implements Runnable {

	final TextInput owner;

	EndEditingRunnable(final TextInput owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.hideLock) {
			owner.jniEndEditing();
			owner.jniNotifyKeyboardHidden();
			owner.taskDone = true;
			owner.hideLock.notify();
		}
	}
}
