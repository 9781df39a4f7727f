/*
 * Payment method that opens a link: a required title and link, plus the icon resource id passed by
 * the caller.
 */
package com.me.payment;

import org.json.JSONException;

public class WebLink extends BaseResponse {

    private String link;

    public WebLink(String jsonData, int icon) throws JSONException {
        super(jsonData);
        iconId = icon;
        title = json.getString("title");
        link = json.getString("link");
    }
    public String getLink() {   return  link;   }
}
