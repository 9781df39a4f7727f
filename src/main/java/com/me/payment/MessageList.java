/*
 * Parses a top-level JSON array into ResponseMessage objects, one per element in the same order,
 * with count set to the array length.
 */
package com.me.payment;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageList extends BaseResponse  {

    public int count;
    public ResponseMessage[] messages;

    public MessageList(String jsonParam) throws JSONException {
        // The input is an array, not an object, so the base is given null and json stays null.
        super(null);

        JSONArray data = new JSONArray(jsonParam);
        count = data.length();
        messages = new ResponseMessage[count];
        for (int i = 0; i<count; ++i)  {
            String str = data.getString(i);
            messages[i] = new ResponseMessage(str);
        }
    }
}
