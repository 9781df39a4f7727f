/*
 * Debounces formatting of the phone field: every edit raises the layer's pendingEdits counter, and
 * only the first edit of a burst schedules a DelayedFormatTask.
 */
package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

class PhoneInputWatcher implements TextWatcher {
    final FacebookInputPhoneLayer layer;

    PhoneInputWatcher(FacebookInputPhoneLayer layer) {
        this.layer = layer;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        this.layer.pendingEdits++;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Three quick digits give counts 1, 2, 3; only count 1 posts a task.
        if (this.layer.pendingEdits == 1) {
            Handler handler = new Handler();

            Runnable runnableCode = new DelayedFormatTask(this, editable);

            handler.postDelayed(runnableCode, 700);
        }
    }
}
