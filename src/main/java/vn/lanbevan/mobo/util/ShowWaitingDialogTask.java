/*
 * Shows the waiting dialog only if MEUtil.waitingVisible is still set when the task runs.
 */
package vn.lanbevan.mobo.util;

/**
 * Class ShowWaitingDialogTask.
 */
final class ShowWaitingDialogTask implements Runnable {

	@Override
	public void run() {
		if (MEUtil.waitingVisible)
			MEUtil.showWaitingDialog();
	}
}
