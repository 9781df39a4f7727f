/*
 * Keeps the phone input's controls in step with its text: each change swaps the right-hand icon,
 * and non-empty text hides the phone list and shows the next button, while bold formatting is
 * debounced through a shared flag counter with DelayedBoldTask.
 */
package vn.lanbevan.mobo.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import vn.lanbevan.mobo.sdk.DrawableIds;

class LoginPhoneTextWatcher implements TextWatcher {
	final LoginPhoneView owner;

	LoginPhoneTextWatcher(LoginPhoneView paramLayerInputPhone) {
		owner = paramLayerInputPhone;
	}

	@Override
	public void afterTextChanged(final Editable paramEditable) {
		if (paramEditable == null || "".equals(paramEditable)) {
			return;
		}

		if (owner.phoneInput.getText().toString().length() == 0) {
			owner.clearArrow.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
			owner.inputCleared = false;
		}
		if (owner.phoneInput.getText().length() > 0) {
			owner.clearArrow.setImageResource(DrawableIds.sdk_mobo_ico_input_delete);
			owner.phoneListLayout.setVisibility(8);
			owner.nextButton.setVisibility(View.VISIBLE);
			owner.inputCleared = true;
		}

		// only the first change since the last bold pass schedules a new one
		if (this.owner.flag == 1) {
			// Edits inside the 700 ms window push flag past 1 and schedule nothing;
			// DelayedBoldTask resets it to 0, so typing three characters quickly gives flag 1, 2,
			// 3 and one bold pass.
			Handler localHandler = new Handler();
			localHandler.postDelayed(new DelayedBoldTask(this, paramEditable), 700L);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// Counted before each change so afterTextChanged can tell whether a bold pass is already
		// pending.
		this.owner.flag += 1;
		if (paramCharSequence == null || "".equals(paramCharSequence)) {
			owner.clearArrow.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
		}
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {

	}
}
