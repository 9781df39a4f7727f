/*
 * Applies a choice from the rate dropdown by putting the chosen label in the selector, hiding the
 * list and refilling the rate table for that position. The items array must line up with the list
 * positions.
 */
package vn.lanbevan.paymentsdk;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

	final PaymentDialog2 fragment;
	private final String[] items;

	SpinnerItemClickListener(PaymentDialog2 fragment, String[] items) {
		this.fragment = fragment;

		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.rateSelectText.setText(items[position].toString());
		fragment.rateList.setVisibility(View.GONE);
		fragment.fillRateTable(position);
	}

}
