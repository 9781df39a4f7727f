/*
 * Touch handler for an input field. Each touch moves the cursor to the end of the text and focuses
 * the field. It then records which input is focused in DialogManager and shifts the current layer
 * up by adjustValue. Returning true consumes the event, so the touch goes no further.
 */
package vn.lanbevan.mobo.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import vn.lanbevan.mobo.util.DialogManager;

class EditTextNoTypeTouchListener implements View.OnTouchListener {
	final LayerBase layer;
	final EditText editText;
	final int adjustValue;

	EditTextNoTypeTouchListener(LayerBase layer,
			EditText editText, int adjustValue) {
		super();
		this.layer = layer;
		this.editText = editText;
		this.adjustValue = adjustValue;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		editText.setSelection(editText.getText().toString().length());
		String tag = "1";
		if (view != null) {
			// The view's tag must be a numeric string. A null view or a null tag falls back to 1,
			// while a non-numeric tag makes parseInt throw.
			tag = (String) view.getTag();
			if (tag == null)
				tag = "1";
		}
		int inputTag = Integer.parseInt(tag);
		editText.requestFocus();
		DialogManager.getInstance().setFocusedInputTag(inputTag);
		DialogManager.getInstance().getCurrentLayer().moveViewUp(adjustValue);
		return true;
	}
}
