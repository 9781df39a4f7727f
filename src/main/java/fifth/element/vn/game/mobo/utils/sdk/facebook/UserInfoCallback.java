/*
 * Callback that FacebookUserFragment registers. When given an r, it forwards infoMe.a(),
 * infoMe.c() and infoMe.b() to the native OnGetFacebookUserID as name, user id and access token.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

import com.sromku.simple.fb.b.r;
import com.sromku.simple.fb.c.f;

import fifth.element.vn.game.mobo.AppActivity;

class UserInfoCallback extends f{
	final FacebookUserFragment fragment;
	UserInfoCallback(FacebookUserFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void a(r infoMe){
		facebookActivity.OnGetFacebookUserID(infoMe.a(), infoMe.c(), infoMe.b());		
		
		// Runs after the native call, so the fragment stays on the stack until native code has the
		// values.
		AppActivity.instance.popFragmentStack();
	}

	@Override
	public void a(){};
	@Override
	public void a(String ms){};
	@Override
	public void a(Throwable ex){};
}
