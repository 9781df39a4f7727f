/*
 * AlertDialog with chainable setters for the message and positive button, plus a stored integer
 * resId. The lifecycle and key overrides only delegate to the superclass.
 */
package fifth.element.vn.game.mobo.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class MessageDialog extends AlertDialog {
    /**
     * Defaults to 0. The dialog never reads it; it is only stored and returned through getResId.
     */
    private int resId = 0;
    public MessageDialog(Context context) {
        super(context);
    }
    public int getResId()
    {
    	return resId;
    }
    public MessageDialog setResId(int resId)
    {
    	this.resId = resId;
    	return this;
    }
    public MessageDialog withMessage(String message) {
        super.setMessage(message);
        return this;
    }
    /**
     * Replaces any positive button set earlier and returns this, so calls chain, e.g. new
     * MessageDialog(ctx).withMessage(m).withPositiveButton(t, l).show().
     */
    public MessageDialog withPositiveButton(String text, OnClickListener onClick) {
        this.setButton(DialogInterface.BUTTON_POSITIVE, text, onClick);
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
    	return super.onKeyDown(keyCode, event);
    }
}
