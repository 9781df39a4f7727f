package vn.lanbevan.mobo.view;

import android.text.Editable;

class PhoneTextDelayedTask implements Runnable {
    final PhoneTextWatcher3 watcher;
    final Editable edit;

    PhoneTextDelayedTask(PhoneTextWatcher3 watcher, Editable edit) {
        this.watcher = watcher;
        this.edit = edit;
    }

    @Override
    public void run() {
    }
}
