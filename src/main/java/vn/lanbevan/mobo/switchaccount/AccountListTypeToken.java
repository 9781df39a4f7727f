/*
 * Gson type token describing a list of SwitchAccountInfo; the listener it receives is only stored
 * and not read by the token itself.
 */
package vn.lanbevan.mobo.switchaccount;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AccountListTypeToken extends TypeToken<List<SwitchAccountInfo>> {
    final AccountListResultListener mAccountListResultListener;

    AccountListTypeToken(AccountListResultListener _accountListResultListener) {
        this.mAccountListResultListener = _accountListResultListener;
    }
}
