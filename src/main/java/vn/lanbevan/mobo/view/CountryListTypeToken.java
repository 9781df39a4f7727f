/*
 * Gson type token that captures List<ModelCountryCode>, so the country-list reply is parsed with
 * its element type.
 */
package vn.lanbevan.mobo.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.model.ModelCountryCode;

class CountryListTypeToken extends TypeToken<List<ModelCountryCode>> {

    final CountryListListener listener;

    CountryListTypeToken(CountryListListener listener) {
        this.listener = listener;
    }
}
