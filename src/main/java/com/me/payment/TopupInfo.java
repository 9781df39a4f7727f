/*
 * Extends InputPrompt with optional money, phone and content keys, read from the same json after
 * the base constructor has parsed its own fields, including its required message and description.
 */
package com.me.payment;

import org.json.JSONException;

public class TopupInfo extends InputPrompt {
    protected String money;
    protected String phone;
    protected String content;

    public TopupInfo(String jsonParam) throws JSONException {
        super(jsonParam);

        // The string must not be null: the base then leaves json null and this has call throws
        // NullPointerException.
        if (json.has("money")) {
            money = json.getString("money");
        }

        if (json.has("phone")) {
            phone = json.getString("phone");
        }

        if (json.has("content")) {
            content = json.getString("content");
        }
    }

    public String getMoney() {
        return money;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return  content;
    }

}
