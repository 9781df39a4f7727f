/*
 * Debounces phone-number styling. Each edit raises a counter on the input view, and the edit that
 * brings it to one posts a bolding pass 700 ms later, which resets the counter.
 */
package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final GuestPhoneInputView view;

    PhoneTextWatcher(GuestPhoneInputView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        view.textChangeCount++;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Only the first change since the last bolding pass schedules a new one
        if (view.textChangeCount == 1) {
            // A Handler built with no arguments binds to the calling thread's looper, which is the
            // UI thread that delivers text events.
            new Handler().postDelayed(new PhoneFormatRunnable(this, s), 700);
        }
    }
}
