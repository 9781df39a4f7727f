/*
 * Moves the edit field by setting new left and top margins under posLock, then sets uiDone and
 * wakes one waiter.
 */
package fifth.element.vn.game.mobo.utils.ime;

import android.widget.RelativeLayout;

class SetPositionRunnable implements Runnable{
	final TextInput owner;
	final int leftMargin;
	final int topMargin;
	
	SetPositionRunnable(final TextInput owner, final int leftMargin, final int topMargin){
		this.owner = owner;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
	}
	
	@Override
	public void run() {
		synchronized(owner.posLock){
			// The cast throws ClassCastException unless the field's layout parameters are
			// RelativeLayout ones.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)TextInput.editText.getLayoutParams();
			layoutParams.leftMargin = leftMargin;
			layoutParams.topMargin = topMargin;
			// Reassigning the parameters requests a new layout, so the new margins take effect.
			TextInput.editText.setLayoutParams(layoutParams);
			owner.uiDone = true;
			owner.posLock.notify();
		}
	}
}
