package com.me.network;

import com.me.payment.BaseResponse;

/** Answer of a payment request; called on the main thread. */
public interface RequestCallback {
    /** The request failed (network error, or a server answer that is not a usable result). */
    void onFailure();

    /** The server's answer. */
    void onSuccess(BaseResponse response);
}
