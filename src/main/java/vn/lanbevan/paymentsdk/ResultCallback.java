/*
 * A single-method callback that hands back a result Bundle along with an Exception.
 */
package vn.lanbevan.paymentsdk;

import android.os.Bundle;

public interface ResultCallback {
	public void onResult(Bundle data, Exception result);
}
