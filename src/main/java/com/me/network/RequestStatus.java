package com.me.network;

/** code, message and desc of the last answer of a request. */
public interface RequestStatus {
    int getCode();

    String getMessage();

    String getDescription();
}
