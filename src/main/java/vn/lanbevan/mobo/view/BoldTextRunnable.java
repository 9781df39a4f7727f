package vn.lanbevan.mobo.view;

import android.text.Editable;

class BoldTextRunnable implements Runnable {
	final PhoneTextWatcher3	owner;
	final Editable			s;

	BoldTextRunnable(PhoneTextWatcher3 watcher, Editable s) {
		super();
		this.owner = watcher;
		this.s = s;
	}

	@Override
	public void run() {
		LayerBase.bold(owner.layer.phoneInput, s.toString());
		owner.layer.textChangeCount = 0;
		owner.layer.phoneInput.setSelection(owner.layer.phoneInput.getText().length());
	}
}
