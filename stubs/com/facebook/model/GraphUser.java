// Stand-in for com.facebook.model.GraphUser of the Facebook Android SDK 3.x: a user as the Graph API describes it.
package com.facebook.model;

public interface GraphUser {
    String getId();

    String getName();
}
