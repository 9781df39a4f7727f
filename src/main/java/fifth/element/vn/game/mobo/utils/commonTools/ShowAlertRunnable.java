/*
 * UI-thread task for showAlertView: it builds a non-cancelable message dialog whose OK button is
 * tagged with the caller's id, shows it, and then releases the waiting caller.
 */
package fifth.element.vn.game.mobo.utils.commonTools;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;
import fifth.element.vn.game.mobo.utils.dialog.MessageDialog;

final class ShowAlertRunnable implements Runnable {
	final String message;
	final int resId;

	ShowAlertRunnable(int id, String message)
    {
        this.resId = id;
		this.message = message;
    }

    public void run()
    {
        synchronized (CommonUtils.lock)
        {
            MessageDialog dialog = new MessageDialog(AppActivity.instance);
            // A null message is shown as empty text; setCancelable(false) blocks back-press
            // cancel, so the OK button's listener is what reports the id.
            dialog.setResId(this.resId).withMessage(this.message == null ? "" : this.message).withPositiveButton(AppActivity.instance.getString(R.string.msg_ok), new AlertClickListener(this))
                    .setCancelable(false);
            dialog.show();

            // Set right after show(), so the caller resumes before the user answers.
            CommonUtils.webviewDone = true;
            CommonUtils.lock.notify();
        }
    }
}
