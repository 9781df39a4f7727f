/*
 * Deferred task that re-bolds the owner's phone input from the captured text, resets its change
 * counter, and moves the cursor to the end.
 */
package vn.lanbevan.mobo.view;

import android.text.Editable;

class BoldTextRunnable implements Runnable {
	final ActivePhoneBoldTextWatcher	owner;
	final Editable			s;

	BoldTextRunnable(ActivePhoneBoldTextWatcher watcher, Editable s) {
		super();
		this.owner = watcher;
		this.s = s;
	}

	@Override
	public void run() {
		LayerBase.bold(owner.layer.phoneInput, s.toString());
		owner.layer.textChangeCount = 0;
		// Uses the field's current text length, not the captured s, for the cursor position.
		owner.layer.phoneInput.setSelection(owner.layer.phoneInput.getText().length());
	}
}
