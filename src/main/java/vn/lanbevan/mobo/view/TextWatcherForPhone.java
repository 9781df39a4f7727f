package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import vn.lanbevan.mobo.sdk.ResourceIds;

/**
 * Bolds the typed phone number 700 ms after the first change since the last bolding pass.
 */
class TextWatcherForPhone implements TextWatcher, Runnable {
    final LayerActivePhoneInvalid layer;
    int changeCount = 0;
    private Editable text;

    TextWatcherForPhone(LayerActivePhoneInvalid layer) {
        this.layer = layer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        changeCount++;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changeCount == 1) {
            text = s;
            new Handler().postDelayed(this, 700);
        }
    }

    @Override
    public void run() {
        EditText phoneInput = (EditText) layer.findViewById(ResourceIds.well_come_ed_phone);
        LayerBase.bold(phoneInput, text.toString());
        changeCount = 0;
        phoneInput.setSelection(phoneInput.getText().length());
    }
}
