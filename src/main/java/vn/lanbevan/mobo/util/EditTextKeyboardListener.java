/*
 * Maps custom keyboard keys onto the focused text field, or reports them as tagged
 * ModelReturnMessage results. Tags 4 to 7 match the cases in GuiResultListener: hide, submit, move
 * left and move right. Press, release, text and swipe events do nothing.
 */
package vn.lanbevan.mobo.util;

import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import vn.lanbevan.mobo.model.ModelReturnMessage;
import vn.lanbevan.sdk.lib.ResultListener;

public class EditTextKeyboardListener implements KeyboardView.OnKeyboardActionListener {
	private Dialog dialog;
	private ResultListener<ModelReturnMessage> listener;

	public EditTextKeyboardListener(Dialog d,
			ResultListener<ModelReturnMessage> l) {
		dialog = d;
		listener = l;
	}

	public void onPress(int primaryCode) {
	}

	public void onRelease(int primaryCode) {
	}

	public void onKey(int primaryCode, int[] keyCodes) {

		View focusCurrent = dialog.getCurrentFocus();
		// Only a view whose class is exactly EditText is edited; subclasses and other views are
		// ignored.
		if (focusCurrent == null || focusCurrent.getClass() != EditText.class) {
			return;
		}
		EditText edittext = (EditText) focusCurrent;
		Editable editable = edittext.getText();
		int start = edittext.getSelectionStart();
		if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			// Hide Keyboard
			listener.onSuccess(new ModelReturnMessage(4, null));
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			// Removes the character before the cursor. For example, with "abc" and the cursor at
			// 3, delete(2, 3) leaves "ab". At position 0 nothing happens.
			if (editable != null && start > 0) {
				editable.delete(start - 1, start);
			}
		} else if (primaryCode == 55006) {
			// Clear
			if (editable != null) {
				editable.clear();
			}
		} else if (primaryCode == 55002) {
			// Move left
			if (start > 0) {
				edittext.setSelection(start - 1);
			}
		} else if (primaryCode == 55003) {
			// Move right
			if (start < edittext.length()) {
				edittext.setSelection(start + 1);
			}
		} else if (primaryCode == 55001) {
			// Move home
			edittext.setSelection(0);
		} else if (primaryCode == 55004) {
			// Move end
			edittext.setSelection(edittext.length());
		} else if (primaryCode == 55000) {
			// Move focus backward
			View nextFocus = edittext.focusSearch(View.FOCUS_BACKWARD);
			if (nextFocus != null) {
				nextFocus.requestFocus();
			}
		} else if (primaryCode == 55005) {
			// Move focus forward
			View nextFocus = edittext.focusSearch(View.FOCUS_FORWARD);
			if (nextFocus != null) {
				nextFocus.requestFocus();
			}
		} else if (primaryCode == 0) {
			// Submit
			listener.onSuccess(new ModelReturnMessage(5, null));
		} else if (primaryCode == -100) {
			listener.onSuccess(new ModelReturnMessage(6, null));
		} else if (primaryCode == -101) {
			listener.onSuccess(new ModelReturnMessage(7, null));
		} else {
			// Any unmatched code is inserted as one character at the selection start; for example,
			// 65 inserts 'A'.
			editable.insert(start, Character.toString((char) primaryCode));
		}
	}

	public void onText(CharSequence text) {
	}

	public void swipeLeft() {
	}

	public void swipeRight() {
	}

	public void swipeDown() {
	}

	public void swipeUp() {
	}
}
