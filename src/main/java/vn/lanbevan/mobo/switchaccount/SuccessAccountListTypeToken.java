/*
 * Gson type token for List<SwitchAccountInfo>, used by ListServiceResultListener to read the
 * refreshed list; the owner field is only stored.
 */
package vn.lanbevan.mobo.switchaccount;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SuccessAccountListTypeToken extends TypeToken<List<SwitchAccountInfo>> {
    final ListServiceResultListener owner;

    SuccessAccountListTypeToken(ListServiceResultListener owner) {
        this.owner = owner;
    }

}
