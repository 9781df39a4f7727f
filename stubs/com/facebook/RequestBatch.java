// Stand-in for com.facebook.RequestBatch of the Facebook Android SDK 3.x: runs its requests in order and
// hands each answer to the request's callback on the main thread.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
    private final List<Request> requests = new ArrayList<Request>();

    public RequestBatch() {
    }

    public final boolean add(Request request) {
        return requests.add(request);
    }

    public final void executeAsync() {
        final List<Request> toRun = new ArrayList<Request>(requests);
        LocalFacebook.post(new Runnable() {
            public void run() {
                for (Request request : toRun) {
                    request.executeAndNotify();
                }
            }
        });
    }
}
