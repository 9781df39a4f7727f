/*
 * Deferred reformat of the phone field, posted by PhoneInputWatcher when a burst of typing starts.
 */
package vn.lanbevan.mobo.view;

import android.text.Editable;

class DelayedFormatTask implements Runnable {
    final PhoneInputWatcher watcher;
    final Editable text;

    DelayedFormatTask(PhoneInputWatcher watcher, Editable text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        LayerBase.bold(this.watcher.layer.phoneInput, this.text.toString());
        // Back to zero, so the next edit counts as first and schedules another run.
        this.watcher.layer.pendingEdits = 0;
        this.watcher.layer.phoneInput.setSelection(this.watcher.layer.phoneInput.getText().length());
    }
}
