/*
 * Opens the Mobo payment flow on the UI thread, but only when the SDK's stored user access token
 * is not the empty string; otherwise it returns quietly without logging.
 */
package fifth.element.vn.game.mobo.utils.sdk.Mobo;

import android.util.Log;

import vn.lanbevan.mobo.model.ModelMoboUserInfo;
import vn.lanbevan.mobo.sdk.MoboSDK;

final class PaymentRunnable implements Runnable {
	@Override
	public void run() {
		if(!"".equals(ModelMoboUserInfo.getInstance().getUserAccessToken())) {
			Log.d("mobosdk", "call MoboSDK.getInstance().callPayment()");
			MoboSDK.getInstance().callPayment();
		}
		
	}
}
