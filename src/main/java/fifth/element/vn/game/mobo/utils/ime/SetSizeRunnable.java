/*
 * Resizes the edit field through its RelativeLayout parameters and sets sizeSet, without taking a
 * lock or notifying a waiter.
 */
package fifth.element.vn.game.mobo.utils.ime;

import android.widget.RelativeLayout;

class SetSizeRunnable implements Runnable{
	final TextInput owner;
	final int width;
	final int height;
	
	SetSizeRunnable(final TextInput owner, final int width, final int height){
		this.owner = owner;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void run() {
		// sizeSet becomes true before the new size is applied.
		owner.sizeSet = true;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)TextInput.editText.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		TextInput.editText.setLayoutParams(layoutParams);
	}
}
