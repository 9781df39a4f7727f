/*
 * Parses one form field: text and type are required, while action and name are read only when
 * usable.
 */
package com.me.payment;

import org.json.JSONException;

public class PaymentAction extends BaseResponse {

    protected String text;
    protected String type;

    protected String action;
    protected String name;

    public PaymentAction(String jsonData) throws JSONException {
        super(jsonData);
        text = json.getString("text");
        type = json.getString("type");

        // isNull is true both for an absent key and for an explicit JSON null, and either case
        // leaves the field null.
        if (!json.isNull("action"))
            action = json.getString("action");

        if (!json.isNull("name"))
            name = json.getString("name");
    }
}
