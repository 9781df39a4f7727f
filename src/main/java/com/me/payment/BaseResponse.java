/*
 * Base for the response types: the constructor parses a JSON string into the shared json object
 * that subclass constructors read from, and the class also holds a display title, an icon resource
 * id and a tag with its level.
 */
package com.me.payment;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    protected JSONObject json;
    protected String title;
    protected int iconId;
    protected String tag;
    protected int tagLevel;

    public BaseResponse(String jsonString) throws JSONException {
        // A null string leaves json null, so a subclass that passes null must not read json
        // afterwards.
        if (jsonString != null)
            json = new JSONObject(jsonString);
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String key, int level) {
        tag = key;
        tagLevel = level;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTag() {
        return tag;
    }
}
