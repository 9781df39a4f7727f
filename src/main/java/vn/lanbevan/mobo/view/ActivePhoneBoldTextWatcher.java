/*
 * Counts edits to the phone input in the layer's shared textChangeCount. After the first edit, it
 * schedules a BoldTextRunnable 700 ms later.
 */
package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class ActivePhoneBoldTextWatcher implements TextWatcher {
    final ActivePhoneLayer layer;

    ActivePhoneBoldTextWatcher(final ActivePhoneLayer layer) {
        this.layer = layer;
    }

    @Override
    public void afterTextChanged(final Editable edit) {
        // Only on the first change of the text
        if(layer.textChangeCount == 1) {
            // new Handler() binds to the calling thread's looper, which delivers text callbacks.
            new Handler().postDelayed(new BoldTextRunnable(this, edit), 700);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i2, int i3) {
        // beforeTextChanged fires before afterTextChanged, so the first edit sees a count of 1.
        // Later edits see 2, 3 and so on, and schedule nothing.
        layer.textChangeCount++;
    }

    @Override
    public void onTextChanged(CharSequence cs, int i, int i2, int i3) {
    }
}
