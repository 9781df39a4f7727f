/*
 * Reads single values by key from the parsed JSON object without throwing: each reader catches
 * JSONException, prints its stack trace and returns a default value instead.
 */
package com.me.payment;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAccessor extends BaseResponse {
    public JsonAccessor(String jsonData) throws JSONException {
        super(jsonData);
    }

    public  String readString(String key) {
        // A missing or unconvertible key returns the empty string.
        String result = "";
        try {
            result = json.getString(key);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public  int readInt(String key) {
        // On failure 0 is returned, which callers cannot tell apart from a stored 0.
        int result = 0;
        try {
            result = json.getInt(key);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public  String readDataString(String key) {
        String result = "";
        try {
            // The key is looked up inside a nested object stored as a string under data; a failure
            // at either level yields the empty string.
            JSONObject object = new JSONObject(json.getString("data"));
            result = object.getString(key);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
