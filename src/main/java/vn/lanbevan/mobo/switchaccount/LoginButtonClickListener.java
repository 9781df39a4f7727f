/*
 * Forwards a press of the login button to SwitchAccountView.loginSelectedAccount, which authorizes
 * whichever account index was last saved in preferences.
 */
package vn.lanbevan.mobo.switchaccount;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final SwitchAccountView owner;

    LoginButtonClickListener(SwitchAccountView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loginSelectedAccount();
    }
}
