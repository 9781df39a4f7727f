/*
 * Text field with a right-side clear icon: touching the icon's area empties the field, and the
 * inner ClearTextWatcher shows the icon only while there is text. Touch, focus and text-change
 * listeners set by callers are stored rather than registered, because the field registers itself
 * and its inner watcher through super and forwards events to the stored ones.
 */
package vn.lanbevan.paymentsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends EditText implements
        View.OnFocusChangeListener, View.OnTouchListener {

    public ClearableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right compound drawable; one set in layout XML takes priority over the
        // default delete icon.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    DrawableResources.sdk_mobo_ico_input_delete);
        }
        // Bounds come from the intrinsic size, so the icon can be drawn when setClearIconVisible
        // puts it back.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // These calls go to super because the overrides below only store external listeners;
        // innerTextWatcher is already set by its field initializer, which runs before the
        // constructor body.
        super.addTextChangedListener(innerTextWatcher);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only one external watcher is kept, so a second call replaces the first.
        externalTextWatcher = watcher;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (externalFocusListener != null) {
            externalFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hit example: width 600, right padding 20 and icon width 40 give a hit area of x above
        // 540; the test fails while the icon is hidden, since slot 2 is then null.
        boolean result = true;
        // The clear icon sits at the right edge, inside the right padding
        boolean clicked = getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight()
                        - clearIcon.getIntrinsicWidth();

        if (clicked) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clearing the text fires the inner watcher, which hides the icon.
                setText("");
                if (clearListener != null)
                    clearListener.onFinished();
            }
            // The touch still goes to the field's own handling, and the event counts as consumed.
            super.onTouchEvent(event);
        } else {
            if (externalTouchListener != null)
                result = externalTouchListener.onTouch(v, event);
            else
                result = false;
        }
        return result;
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable x = visible ? clearIcon : null;
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
    }

    public void setListener(Callback clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * External OnFocusChangeListener be called when user need to listen it
     **/
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        externalFocusListener = f;
    }

    /**
     * External OnTouchListener be called when user need to listen it
     **/
    @Override
    public void setOnTouchListener(OnTouchListener t) {
        externalTouchListener = t;

    }

    private View.OnTouchListener externalTouchListener;

    private View.OnFocusChangeListener externalFocusListener;
    TextWatcher externalTextWatcher;

    private Drawable clearIcon;

    /** Clear Listener **/
    private Callback clearListener;

    /** Inner TextWatcher to update UI **/
    private final TextWatcher innerTextWatcher = new ClearTextWatcher(this);
}
