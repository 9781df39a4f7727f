/*
 * Parses a wallet summary: balance and last_update strings plus three nested objects, exchange,
 * account and more, each read as a string and handed to its own parser.
 */
package com.me.payment;

import org.json.JSONException;

public class WalletInfo extends  BaseResponse  {

    private String balance;
    private String lastUpdate;
    public ExchangeRate exchange;
    public AccountInfo account;
    public AppInfo more;

    public WalletInfo(String jsonData) throws JSONException {
        super(jsonData);

        balance = json.getString("balance");
        lastUpdate = json.getString("last_update");
        // Each nested value is required; a missing key or a failure in a nested parser propagates
        // out of this constructor.
        exchange = new ExchangeRate(json.getString("exchange"));
        account = new AccountInfo(json.getString("account"));
        more = new AppInfo(json.getString("more"));
    }

    public String getBalance() {
        return balance;
    }

}
