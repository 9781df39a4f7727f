/*
 * Switches a ChangePasswordLayer's three password fields to plain text when the checkbox is
 * checked and back to masked password text when unchecked. It reaches into the layer's
 * package-private fields. The masked flags match those set at construction, so unchecking returns
 * the fields to their starting state.
 */
package vn.lanbevan.mobo.view;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ChangePasswordLayer layer;

    PasswordVisibilityListener(ChangePasswordLayer owner) {
        this.layer = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            layer.oldPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            layer.newPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            layer.confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            layer.oldPasswordEditText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layer.newPasswordEditText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            layer.confirmPasswordEditText.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
