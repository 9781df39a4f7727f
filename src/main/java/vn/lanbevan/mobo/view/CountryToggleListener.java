/*
 * Opens or closes the country list in the login phone view on each click, and swaps the arrow icon
 * to match the new state.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.DrawableIds;

class CountryToggleListener implements View.OnClickListener {
	
	final LoginPhoneView owner;
	
	CountryToggleListener(LoginPhoneView loginPhoneView) {
		owner = loginPhoneView;
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, counts as closed, so a click opens
		// the list.
		if (owner.countryLayout.getVisibility() == View.VISIBLE) {
			owner.countryLayout.setVisibility(View.GONE);
			owner.arrowDown.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
		} else {
			owner.countryLayout.setVisibility(View.VISIBLE);
			owner.arrowDown.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowup);
		}
	}
}
