/*
 * Fills the owner's phone field from the tapped ModelAccountTrial row, then collapses the account
 * list and shows the next button.
 */
package vn.lanbevan.mobo.view;

import android.view.View;
import android.widget.AdapterView;

import vn.lanbevan.mobo.model.ModelAccountTrial;
import vn.lanbevan.mobo.sdk.DrawableIds;
import vn.lanbevan.mobo.util.MEUtil;

class CountrySelectedListener implements AdapterView.OnItemClickListener {
	final LoginPhoneView owner;

	CountrySelectedListener(LoginPhoneView paramLayerInputPhone) {
		owner = paramLayerInputPhone;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		String str = ((ModelAccountTrial) paramAdapterView
				.getItemAtPosition(paramInt)).getPhone();
		// Uses the row's phone when it is not empty; otherwise falls back to the row's temporary
		// value.
		if (MEUtil.isNotEmpty(str)) {

		} else {
			str = ((ModelAccountTrial) paramAdapterView
					.getItemAtPosition(paramInt)).getTemporary();
		}
		this.owner.phoneInput.setText(str);
		// Any exception from bolding is swallowed, so the list still collapses below.
		try {
			LayerBase.bold(this.owner.phoneInput, str);
		} catch (Exception localException) {

		}
		owner.phoneListLayout.setVisibility(8);
		owner.nextButton.setVisibility(View.VISIBLE);

		// Resets the arrow icon to point down, to match the collapsed list.
		owner.clearArrow.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
	}
}
