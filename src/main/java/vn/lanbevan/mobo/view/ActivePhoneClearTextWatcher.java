package vn.lanbevan.mobo.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import vn.lanbevan.mobo.sdk.DrawableIds;

/**
 * Shows the clear icon of the phone field while the field holds text.
 */
class ActivePhoneClearTextWatcher implements TextWatcher {
    final ActivePhoneLayer layer;

    ActivePhoneClearTextWatcher(ActivePhoneLayer layer) {
        this.layer = layer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.length() == 0) {
            layer.clearButton.setVisibility(View.INVISIBLE);
        } else {
            layer.clearButton.setImageResource(DrawableIds.sdk_mobo_ico_input_delete);
            layer.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
