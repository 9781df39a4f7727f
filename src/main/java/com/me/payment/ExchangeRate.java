/*
 * Holds an exchange rate and its unit, both read as required strings, so a missing key throws
 * JSONException.
 */
package com.me.payment;

import org.json.JSONException;

public class ExchangeRate extends BaseResponse {

    private String rate;
    private String unit;

    public ExchangeRate(String jsonData) throws  JSONException {
        super(jsonData);
        rate = json.getString("rate");
        unit = json.getString("unit");
    }

    public String getRate() {
        return rate;
    }

    public String getUnit() {
        return unit;
    }
}
