/*
 * Keeps the wallet money label in step with the amount field after every edit. Empty input shows
 * zero in the exchange unit, and any other input is multiplied by the exchange rate and formatted.
 * It reads the shared static walletModel, so that model must be loaded before the user can edit
 * the field.
 */
package vn.lanbevan.paymentsdk;

import android.text.Editable;
import android.text.TextWatcher;

import com.me.util.SdkUtils;

class AmountTextWatcher implements TextWatcher {

	final PaymentDialog2 fragment;

	AmountTextWatcher(PaymentDialog2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String strInt = fragment.walletPriceInput.getText().toString();
		String strValue;
		if (strInt.length() == 0) {
			strValue = "0 " + PaymentDialog2.walletModel.exchange.getUnit();
		} else {
			// The field must hold only digits that fit in a long; for example, "12" at a rate of
			// "1.5" gives 18.0, which is then formatted with the unit.
			double dbValue = Long.parseLong(strInt)
					* Double.parseDouble(PaymentDialog2.walletModel.exchange.getRate());
			strValue = SdkUtils.formatMoney(dbValue,
					PaymentDialog2.walletModel.exchange.getUnit());
		}
		fragment.walletMoneyView.setText(strValue);

	}
}
