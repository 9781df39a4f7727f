package com.me.net;

import com.me.network.RequestStatus;
import com.me.payment.BaseResponse;
import com.me.payment.PaymentMenu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET of func=payment_list. The callback gets the PaymentMenu read from "data"; an answer without
 * a menu (e.g. code 104/106) is a failure whose code, message and desc stay readable here.
 */
public class PaymentListRequest extends ApiRequest implements RequestStatus {

    @Override
    protected BaseResponse parse(String body) throws JSONException {
        JSONObject envelope = readStatus(body);
        try {
            return new PaymentMenu(envelope.optString("data"));
        } catch (JSONException e) {
            description = description + " (" + e.getMessage() + ")";
            return null;
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
