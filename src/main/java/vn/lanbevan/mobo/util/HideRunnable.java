/*
 * Hides the owning manager's popup window each time it runs.
 */
package vn.lanbevan.mobo.util;

class HideRunnable implements Runnable {
	private final DialogManager owner;

	HideRunnable(DialogManager manager) {
		this.owner = manager;
	}

	@Override
	public void run() {
		owner.popupWindow.hide();
	}
}
