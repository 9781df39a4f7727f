/*
 * Parses one group: required title and identify keys, plus an items key holding an array whose
 * elements each become a StatusMessage, in order.
 */
package com.me.payment;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemGroup  extends BaseResponse {

    private String identify;

    public int count;
    public StatusMessage[] items;

    public ItemGroup(String jsonParam) throws JSONException {
        super(jsonParam);
        title = json.getString("title");
        identify = json.getString("identify");

        // The items value is read as a string and parsed again as a JSONArray; a missing items key
        // throws.
        JSONArray data = new JSONArray(json.getString("items"));
        count = data.length();
        items = new StatusMessage[count];

        for (int i = 0; i < count; ++i)  {
            String str = data.getString(i);
            items[i] = new StatusMessage(str);
        }
    }
}
