// Stand-in for com.facebook.Response of the Facebook Android SDK 3.x: what a Graph request answered.
package com.facebook;

public class Response {
    private final Request request;
    private final FacebookRequestError error;

    Response(Request request, FacebookRequestError error) {
        this.request = request;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: request: " + request + ", error: " + error + "}";
    }
}
