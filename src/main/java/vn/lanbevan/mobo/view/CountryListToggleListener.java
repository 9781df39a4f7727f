/*
 * Opens or closes the language list in SettingView on each click, treating the list's current
 * visibility as the state. It swaps the arrow icon to match: down when hidden, up when shown.
 */
package vn.lanbevan.mobo.view;

import android.view.View;

import vn.lanbevan.mobo.sdk.DrawableIds;

class CountryListToggleListener implements View.OnClickListener {

    final SettingView settingView;

    CountryListToggleListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        if (settingView.countryLayout.getVisibility() == View.VISIBLE) {
            settingView.countryLayout.setVisibility(View.GONE);
            settingView.arrowDownImage.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowdown);
        } else {
            settingView.countryLayout.setVisibility(View.VISIBLE);
            settingView.arrowDownImage.setImageResource(DrawableIds.sdk_mobo_ico_list_arrowup);
        }
    }
}
