/*
 * Payment method entry holding only a required title and the icon resource id given by the caller.
 */
package com.me.payment;

import org.json.JSONException;

public class SimpleMethod extends BaseResponse  {

    public SimpleMethod(String jsonData, int iconId) throws JSONException {
        super(jsonData);
        this.iconId = iconId;
        title = json.getString("title");
    }
}
