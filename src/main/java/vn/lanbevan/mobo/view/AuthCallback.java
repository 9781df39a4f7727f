/*
 * Second step of the Facebook relink chain: once logout reports back, it starts a new Facebook
 * login on the SDK activity and passes itself on, so later callbacks can reach the dialog's owner.
 */
package vn.lanbevan.mobo.view;

import vn.lanbevan.mobo.facebook.FacebookLogin;
import vn.lanbevan.mobo.facebook.LoginCallback;
import vn.lanbevan.mobo.sdk.MoboSDK;

class AuthCallback implements LoginCallback {

    final DialogCallback outer;

    AuthCallback(final DialogCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object result) {
        FacebookLogin.login(MoboSDK.getInstance().getActivity(), new AuthSessionCallback(this));
    }
}
