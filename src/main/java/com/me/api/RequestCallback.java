package com.me.api;

import com.me.payment.BaseResponse;

/** A {@link com.me.network.RequestCallback} that takes the server's answer in onResponse. */
public interface RequestCallback extends com.me.network.RequestCallback {
    void onResponse(BaseResponse response);

    @Override
    default void onSuccess(BaseResponse response) {
        onResponse(response);
    }
}
