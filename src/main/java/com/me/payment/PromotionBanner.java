/*
 * Parses a promotion banner: icon, message, sub_message, text and data are all required, and data
 * holds an array whose elements each become a ServiceForm. The icon resource id passed in is
 * stored in iconId, separately from the icon string read from the JSON.
 */
package com.me.payment;

import org.json.JSONArray;
import org.json.JSONException;

public class PromotionBanner extends BaseResponse {

    private String icon;
    private String message;
    private String subMessage;
    private String text;

    public int count;
    public ServiceForm[] items;

    public PromotionBanner(String jsonData, int iconResourceId) throws JSONException {
        super(jsonData);
        iconId = iconResourceId;
        icon = json.getString("icon");
        message = json.getString("message");
        subMessage = json.getString("sub_message");
        text = json.getString("text");

        JSONArray listForm = new JSONArray(json.getString("data"));
        count = listForm.length();

        items = new ServiceForm[count];
        for (int i = 0; i < count; ++i) {
            String str = listForm.getString(i);
            items[i] = new ServiceForm(str);
        }
    }
}
