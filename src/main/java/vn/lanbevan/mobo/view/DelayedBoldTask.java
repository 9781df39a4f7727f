/*
 * Runs after the watcher's delay to rebold the phone field's text, reset the owner's edit counter
 * so the next edit can schedule another pass, and put the caret at the end.
 */
package vn.lanbevan.mobo.view;

import android.text.Editable;

class DelayedBoldTask implements Runnable {
	final Editable text;
	final LoginPhoneTextWatcher watcher;

	DelayedBoldTask(LoginPhoneTextWatcher watcher2, Editable paramEditable) {
		watcher = watcher2;
		text = paramEditable;
	}

	@Override
	public void run() {
		LayerBase.bold(watcher.owner.phoneInput, text.toString());
		watcher.owner.flag = 0;
		watcher.owner.phoneInput
				.setSelection(this.watcher.owner.phoneInput.getText().length());
	}
}
