package vn.lanbevan.mobo.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import vn.lanbevan.mobo.model.ModelCountryCode;

/**
 * Filters the country list while the search text changes: digits match the phone prefix,
 * other text the country code or the country name.
 */
class CountrySearchWatcher implements TextWatcher {
    final CountryCodeView countryView;

    CountrySearchWatcher(CountryCodeView countryView) {
        this.countryView = countryView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (countryView.allCountries == null || countryView.countryAdapter == null) {
            return;
        }
        String searchString = s.toString().trim();
        boolean isNumber = searchString.length() > 0 && searchString.matches("\\+?[0-9]+");
        String phone = searchString.startsWith("+") ? searchString.substring(1) : searchString;
        countryView.filteredCountries = new ArrayList<ModelCountryCode>();
        for (ModelCountryCode country : countryView.allCountries) {
            if (isNumber) {
                if (country.getPhone() != null && country.getPhone().contains(phone)) {
                    countryView.filteredCountries.add(country);
                }
            } else {
                String lower = searchString.toLowerCase();
                if ((country.getCountry() != null && country.getCountry().toLowerCase().contains(lower))
                        || (country.getName() != null && country.getName().toLowerCase().contains(lower))) {
                    countryView.filteredCountries.add(country);
                }
            }
        }
        countryView.countryAdapter.setItems(countryView.filteredCountries);
        countryView.countryAdapter.notifyDataSetChanged();
    }
}
