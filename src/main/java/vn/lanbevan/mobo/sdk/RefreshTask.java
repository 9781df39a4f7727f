/*
 * Runnable that only tells the shared DialogManager to refresh.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.util.DialogManager;

class RefreshTask implements Runnable {

	final MoboSDK sdk;

	RefreshTask(MoboSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		DialogManager.getInstance().refresh();
	}
}
