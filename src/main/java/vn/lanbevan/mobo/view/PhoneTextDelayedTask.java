/*
 * Runnable that keeps the ActivePhoneBoldTextWatcher and the Editable it was built with. Its run
 * method has an empty body, so running it changes nothing.
 */
package vn.lanbevan.mobo.view;

import android.text.Editable;

class PhoneTextDelayedTask implements Runnable {
    final ActivePhoneBoldTextWatcher watcher;
    final Editable edit;

    PhoneTextDelayedTask(ActivePhoneBoldTextWatcher watcher, Editable edit) {
        this.watcher = watcher;
        this.edit = edit;
    }

    @Override
    public void run() {
    }
}
