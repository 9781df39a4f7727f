/*
 * Places the edit field's cursor at a stored character index when run, taking no lock and
 * notifying nobody.
 */
package fifth.element.vn.game.mobo.utils.ime;

class SetSelectionRunnable implements Runnable {

	final TextInput owner;
	final int position;

	SetSelectionRunnable(final TextInput owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		TextInput.editText.setSelection(position);
	}
}
