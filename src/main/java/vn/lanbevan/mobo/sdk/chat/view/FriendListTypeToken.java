/*
 * Gson type token for reading a JSON array as List<ModelFriend>; the subclass keeps the generic
 * type at runtime, and the parent reference is stored but not read.
 */
package vn.lanbevan.mobo.sdk.chat.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import vn.lanbevan.mobo.sdk.chat.model.ModelFriend;

class FriendListTypeToken extends TypeToken<List<ModelFriend>> {
    final FriendListResultListener parent;

    FriendListTypeToken(FriendListResultListener o) {
        parent = o;
    }
}
