/*
 * Handler that calls the view's current redraw callback, if any, on every message and ignores the
 * message's contents.
 */
package vn.lanbevan.mobo.util;

import android.os.Handler;
import android.os.Message;

class BackgroundRedrawHandler extends Handler {
	private final MenuBackgroundView owner;

	BackgroundRedrawHandler(MenuBackgroundView view) {
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.callback != null) {
			owner.callback.redraw();
		}
	}
}
