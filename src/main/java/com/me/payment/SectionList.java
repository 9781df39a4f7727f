/*
 * Parses a section of input entries: a required title and data array, an optional subtitle, and
 * optional prices and exchange arrays. Each element of the three arrays becomes an InputPrompt,
 * kept in order with its own count.
 */
package com.me.payment;

import org.json.JSONArray;
import org.json.JSONException;

public class SectionList extends BaseResponse {

    public int count;
    public InputPrompt[] data;

    public int priceCount;
    public InputPrompt[] prices;

    public int exchangeCount;
    public InputPrompt[] exchanges;

    /**
     * Defaults to the empty string, so getSubtitle never returns null when the key is absent.
     */
    private String subtitle = "";

    public SectionList(String jsonData, int icon) throws JSONException {
        super(jsonData);
        title = json.getString("title");
        if (json.has("subtitle"))
            subtitle = json.getString("subtitle");
        iconId = icon;
        // The data key is required and parsed from its string form; each element becomes one
        // InputPrompt.
        JSONArray sectionData = new JSONArray(json.getString("data"));
        count = sectionData.length();
        data = new InputPrompt[count];

        for (int i = 0; i < count; ++i) {
            String str = sectionData.getString(i);
            data[i] = new InputPrompt(str);
        }

        // When prices is absent, priceCount stays 0 and prices stays null, so callers must check
        // before indexing.
        if (json.has("prices")) {
            JSONArray pdatas = new JSONArray(json.getString("prices"));
            priceCount = pdatas.length();
            prices = new InputPrompt[priceCount];
            for (int i = 0; i < priceCount; ++i) {
                String str = pdatas.getString(i);
                prices[i] = new InputPrompt(str);
            }
        }


        // Read from the key exchange; when absent, exchangeCount stays 0 and exchanges stays null.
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

    public String getSubtitle() {
        return subtitle;
    }
}
