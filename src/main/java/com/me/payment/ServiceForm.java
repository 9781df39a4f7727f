/*
 * Parses a service form description: ten required string keys (icon, message, sub_message,
 * sub_title, app_name, start_date, end_date, full_name, service_id, submit_text) plus a form array
 * whose elements each become a PaymentAction field, in order. Any missing key makes the
 * constructor throw JSONException.
 */
package com.me.payment;

import org.json.JSONArray;
import org.json.JSONException;

public class ServiceForm  extends BaseResponse {
    protected String icon;
    protected String message;
    protected String subMessage;
    protected String subTitle;
    protected String appName;
    protected String startDate;
    protected String endDate;
    protected String fullName;
    protected String serviceId;
    protected String submitText;

    public int count;
    public PaymentAction[] fields;

    public ServiceForm(String jsonParam) throws JSONException {
        super(jsonParam);

        // All of these use getString without a has check, so a single missing key aborts
        // construction.
        icon = json.getString("icon");
        message = json.getString("message");
        subMessage = json.getString("sub_message");
        subTitle = json.getString("sub_title");
        appName = json.getString("app_name");
        startDate = json.getString("start_date");
        endDate = json.getString("end_date");
        fullName = json.getString("full_name");
        serviceId = json.getString("service_id");
        submitText = json.getString("submit_text");

        // The form key is read as a string and parsed again as an array; count equals its length.
        JSONArray form = new JSONArray(json.getString("form"));
        count = form.length();
        fields = new PaymentAction[count];
        for (int i = 0; i < count; ++i) {
            String str = form.getString(i);
            fields[i] = new PaymentAction(str);
        }
    }

    public String getServiceId() {
        return serviceId;
    }
}
