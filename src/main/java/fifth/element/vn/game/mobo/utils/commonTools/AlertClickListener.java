/*
 * Click handler for the alert's OK button: it reads the id stored on the dialog and posts an
 * AlertCanceledTask, so native code learns which alert was closed.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import android.content.DialogInterface;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.utils.dialog.MessageDialog;

class AlertClickListener implements DialogInterface.OnClickListener {
	final ShowAlertRunnable owner;

	AlertClickListener(ShowAlertRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The cast assumes only MessageDialog instances use this listener; any other dialog type
		// throws ClassCastException here.
		MessageDialog showAlertDialog = (MessageDialog)dialog;
		int id = showAlertDialog.getResId();
		AppActivity.instance.glRenderer.postTask(new AlertCanceledTask(this, id));
	}
}
