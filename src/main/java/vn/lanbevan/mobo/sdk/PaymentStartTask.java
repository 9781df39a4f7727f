/*
 * Runnable that shows the waiting dialog and opens the payment dialog with the SDK's activity and
 * game info, unless an authorization is running or a layer is shown.
 */
package vn.lanbevan.mobo.sdk;

import vn.lanbevan.mobo.log.LogManager;
import vn.lanbevan.mobo.util.DialogManager;
import vn.lanbevan.mobo.util.MEUtil;
import vn.lanbevan.mobo.view.LayerBase;
import vn.lanbevan.paymentsdk.PaymentDialog2;

class PaymentStartTask implements Runnable {
	final MoboSDK sdk;

	PaymentStartTask(MoboSDK sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public void run() {
		// Both flags are shared static state; if either is set, the run does nothing.
		if (!MEUtil.authorizing && !LayerBase.showLayerFlag) {
			LogManager.getInstance().debug("MoboSDK", "Call Payment");
			DialogManager.getInstance().showWaiting();
			// Set before opening, so any later run is skipped until the flag is reset.
			MEUtil.authorizing = true;
			PaymentDialog2.getInstance().openPaymentDialog(MoboSDK.activity, MoboSDK.gameInfo, MoboSDK.getInstance());
		}

	}
}
