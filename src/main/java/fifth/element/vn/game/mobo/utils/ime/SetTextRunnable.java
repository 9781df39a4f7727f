/*
 * Replaces the whole text of the shared edit field with a stored string, without locking.
 */
package fifth.element.vn.game.mobo.utils.ime;

class SetTextRunnable implements Runnable {

	final TextInput owner;
	final String text;

	SetTextRunnable(final TextInput owner, final String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		TextInput.editText.setText(text);
	}
}
