/*
 * Calls the static native release on whichever thread runs it, holding no lock.
 */
package fifth.element.vn.game.mobo.utils.ime;

final class ReleaseJniRunnable implements Runnable {
	@Override
	public void run() {
		TextInput.releaseJNI();
	}
}
