/*
 * Holds an account's full name and avatar, both read from the JSON object as required keys, so the
 * constructor throws JSONException if either is missing.
 */
package com.me.payment;

import org.json.JSONException;

public class AccountInfo extends BaseResponse {

    private String fullName;
    private String avatar;

    public AccountInfo(String jsonData) throws JSONException {
        super(jsonData);
        fullName = json.getString("fullname");
        avatar = json.getString("avatar");
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }
}
