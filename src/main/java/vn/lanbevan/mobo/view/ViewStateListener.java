/*
 * Dialog callback that flags the SDK for reauthorization and runs the logout check on any button
 * press, whatever the view state or request code.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.uis.DialogListener;
import vn.lanbevan.mobo.view.uis.MessageDialog;

class ViewStateListener implements DialogListener {
	final TouchClickListener root;
	
	ViewStateListener(final TouchClickListener tcl) {
		root = tcl;
	}
	@Override
	public void onDialogButton(MessageDialog dialog, int viewState, int requestCode) {
		MEUtil.needReauthorize = true;
		MEUtil.checkLogoutFlag();
	}
	
}
