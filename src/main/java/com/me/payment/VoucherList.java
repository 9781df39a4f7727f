/*
 * Parses a voucher section: a required title and data array whose elements each become a
 * TopupInfo, plus optional prices and exchange arrays whose elements each become an InputPrompt.
 * Each array keeps its element order and has a count field equal to its length.
 */
package com.me.payment;

import org.json.JSONArray;
import org.json.JSONException;

public class VoucherList extends BaseResponse {

    public int count;
    public TopupInfo[] vouchers;

    public int priceCount;
    public InputPrompt[] prices;

    public int exchangeCount;
    public InputPrompt[] exchanges;

    public VoucherList(String jsonData, int icon) throws JSONException {
        super(jsonData);

        title = json.getString("title");
        iconId = icon;
        // The data key is required; a missing one throws before the optional arrays are read.
        JSONArray data = new JSONArray(json.getString("data"));
        count = data.length();
        vouchers = new TopupInfo[count];
        for (int i = 0; i < count; ++i)  {
            String str = data.getString(i);
            vouchers[i] = new TopupInfo(str);
        }

        // When prices is absent, priceCount stays 0 and prices stays null.
        if (json.has("prices")) {
            JSONArray pdatas = new JSONArray(json.getString("prices"));
            priceCount = pdatas.length();
            prices = new InputPrompt[priceCount];
            for (int i = 0; i < priceCount; ++i) {
                String str = pdatas.getString(i);
                prices[i] = new InputPrompt(str);
            }

        }


        // When exchange is absent, exchangeCount stays 0 and exchanges stays null, so callers
        // check before indexing.
        if (json.has("exchange")) {
            JSONArray exdatas = new JSONArray(json.getString("exchange"));
            exchangeCount = exdatas.length();
            exchanges = new InputPrompt[exchangeCount];
            for (int i = 0; i < exchangeCount; ++i) {
                String str = exdatas.getString(i);
                exchanges[i] = new InputPrompt(str);
            }
        }
    }
}
