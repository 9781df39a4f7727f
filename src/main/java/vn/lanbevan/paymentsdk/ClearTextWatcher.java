/*
 * Inner watcher of ClearableEditText: shows or hides the clear icon from the current text length
 * and forwards every callback to the single external watcher, if one was registered.
 */
package vn.lanbevan.paymentsdk;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher {
    ClearTextWatcher(ClearableEditText parent) {
        editText = parent;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.externalTextWatcher != null) {
            editText.externalTextWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (editText.externalTextWatcher != null) editText.externalTextWatcher.beforeTextChanged(s, start, count, after);
    }

    /**
     * Receive event change text and text length bigger than zero display clear
     * icon or vice versa
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: after tapping the clear icon the text becomes "", length 0, so the icon is
        // hidden; typing one character shows it again.
        if (s.length() > 0) {
            editText.setClearIconVisible(true);
        } else {
            editText.setClearIconVisible(false);
        }
        // The icon is updated before forwarding, so the external watcher already sees the new icon
        // state.
        if (editText.externalTextWatcher != null) {
            editText.externalTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    final ClearableEditText editText;
}
