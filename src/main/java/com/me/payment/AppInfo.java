/*
 * Reads website, store and package_name from the JSON object; all three keys are required, and a
 * missing one makes the constructor throw JSONException.
 */
package com.me.payment;

import org.json.JSONException;

public class AppInfo extends BaseResponse {

    private String website;
    private String store;
    private String packageName;

    public AppInfo(String jsonData) throws JSONException {
        super(jsonData);
        website = json.getString("website");
        store = json.getString("store");
        packageName = json.getString("package_name");
    }

    public String getWebsite() {
        return  website;
    }

    public String getPackageName() {
        return packageName;
    }
}
