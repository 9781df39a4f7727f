/*
 * Parses a top-level JSON array, turning each element in order into an ItemGroup; count equals the
 * array length.
 */
package com.me.payment;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupList extends BaseResponse  {

    public int count;
    public ItemGroup[] groups;

    public GroupList(String jsonParam) throws JSONException {
        // The input is an array rather than an object, so the base gets null and json stays null.
        super(null);
        JSONArray data = new JSONArray(jsonParam);
        count = data.length();
        groups = new ItemGroup[count];
        for (int i = 0; i<count; ++i)  {
            String str = data.getString(i);
            groups[i] = new ItemGroup(str);
        }
    }
}
