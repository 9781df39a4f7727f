/*
 * Handles the server's country-list reply for a CountryCodeView. A reply with code "700010" is
 * parsed into country models and bound to the view's list through a new adapter. Any other code
 * and any failure leave the view unchanged.
 */
package vn.lanbevan.mobo.view;

import java.lang.reflect.Type;

import vn.lanbevan.mobo.sdk.MoboSDK;
import vn.lanbevan.sdk.lib.Message;
import vn.lanbevan.sdk.lib.ResultListener;

class CountryListListener implements ResultListener {

    final CountryCodeView countryView;

    CountryListListener(CountryCodeView countryView) {
        this.countryView = countryView;
    }

    public void handleResponse(String response) {
        Message message = Message.GSON.fromJson(response, Message.class);

        if ("700010".equals(message.getCode())) {
            Type type = new CountryListTypeToken(this).getType();
            countryView.allCountries = message.getDataObject(type);
            // Both fields start as the same list, so the first search filters the full set.
            countryView.filteredCountries = countryView.allCountries;
            countryView.countryAdapter = new CountryCodeAdapter(MoboSDK.getInstance().getActivity(), countryView.filteredCountries);
            countryView.countryList.setAdapter(countryView.countryAdapter);
        }
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((String) o);
    }

    @Override
    public void onFail(String error) {

    }
}
