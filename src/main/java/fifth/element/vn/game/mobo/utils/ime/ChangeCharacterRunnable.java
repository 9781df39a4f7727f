/*
 * Runs the native character change for a text range under editLock, then stores its boolean result
 * in changeOk, sets taskDone and wakes one thread waiting on that lock.
 */
package fifth.element.vn.game.mobo.utils.ime;

class ChangeCharacterRunnable implements Runnable {

	final TextInput owner;
	final String text;
	final int start;
	final int count;

	ChangeCharacterRunnable(final TextInput owner, final String text, final int start, final int count) {
		this.owner = owner;
		this.text = text;
		this.start = start;
		this.count = count;
	}

	@Override
	public void run() {
		synchronized (owner.editLock) {
			owner.changeOk = owner.jniChangeCharacter(text, start, count);
			owner.taskDone = true;
			owner.editLock.notify();
		}
	}
}
