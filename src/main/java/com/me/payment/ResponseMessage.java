/*
 * Parses a message entry whose identify, message and description keys are all optional; each
 * absent key leaves its field null.
 */
package com.me.payment;

import org.json.JSONException;

public class ResponseMessage extends BaseResponse {
    protected String identify;
    protected String message;
    protected String description;
    public ResponseMessage(String jsonParam) throws JSONException {
        super(jsonParam);
        // The string must not be null: json would then be null and this first has call throws
        // NullPointerException.
        if (json.has("identify")) {
            identify = json.getString("identify");
        }
        if (json.has("message")) {
            message = json.getString("message");
        }
        if (json.has("description")) {
            description = json.getString("description");
        }
    }

    public String getIdentify() {
        return  identify;
    }

    public String getMessage() {    return  message;    }

    public String getDescription() {    return  description;    }
}
