/*
 * Calls the native did-change hook under editLock, then sets taskDone and wakes one waiter on that
 * lock.
 */
package fifth.element.vn.game.mobo.utils.ime;

class DidChangeRunnable implements Runnable {

	final TextInput owner;

	DidChangeRunnable(final TextInput owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.editLock) {
			owner.jniDidChange();
			owner.taskDone = true;
			owner.editLock.notify();
		}
	}
}
