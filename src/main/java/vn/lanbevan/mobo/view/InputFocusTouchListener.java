/*
 * Touch handler for a text field. On each touch it moves the cursor to the end, applies the given
 * input type with suggestions turned off, and focuses the field. It then activates the layer
 * numbered by the touched view's tag and shifts the current layer up by moveOffset. It returns
 * true, consuming the event.
 */
package vn.lanbevan.mobo.view;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import vn.lanbevan.mobo.util.DialogManager;

class InputFocusTouchListener implements View.OnTouchListener {
    final LayerBase layer;
    final EditText editText;
    final int inputType;
    final int moveOffset;

    InputFocusTouchListener(LayerBase owner, EditText editText, int inputType, int moveOffset) {
        this.layer = owner;
        this.editText = editText;
        this.inputType = inputType;
        this.moveOffset = moveOffset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        editText.setSelection(editText.getText().toString().length());
        String tag = "1";
        if (v != null) {
            tag = (String) v.getTag();
            if (tag == null) tag = "1";
        }
        // The tag must be a numeric String. A null view or null tag falls back to "1"; a
        // non-numeric tag throws NumberFormatException.
        int currentKeyboardLayer = Integer.parseInt(tag);
        editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.requestFocus();
        DialogManager.getInstance().setActiveLayer(currentKeyboardLayer);
        DialogManager.getInstance().getCurrentLayer().moveViewUp(moveOffset);
        return true;
    }
}
