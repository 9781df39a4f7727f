/*
 * Delayed pass that redraws the phone input in bold from the captured text. It resets the
 * watcher's change counter so the next edit schedules another pass, then moves the cursor to the
 * end.
 */
package vn.lanbevan.mobo.view;

import android.text.Editable;

class PhoneFormatRunnable implements Runnable {
    final PhoneTextWatcher watcher;
    final Editable text;

    PhoneFormatRunnable(PhoneTextWatcher watcher, Editable text) {
        this.watcher = watcher;
        this.text = text;
    }

    @Override
    public void run() {
        LayerBase.bold(GuestPhoneInputView.phoneInput, text.toString());
        watcher.view.textChangeCount = 0;
        GuestPhoneInputView.phoneInput.setSelection(GuestPhoneInputView.phoneInput.getText().length());
    }
}
