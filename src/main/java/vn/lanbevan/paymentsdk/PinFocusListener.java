/*
 * Hides the soft keyboard when the PIN field loses focus, using the activity held by
 * PaymentDialog2. Focus changes on other views, or gaining focus, only write a log line.
 */
package vn.lanbevan.paymentsdk;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.me.util.Logger;

class PinFocusListener implements View.OnFocusChangeListener {
	final PaymentDialog2 fragment;

	PinFocusListener(PaymentDialog2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Logger.log("editCodePin");
		if (v.getId() == IdResources.editCodePin && !hasFocus) {
			InputMethodManager imm = (InputMethodManager) fragment.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

}
