/*
 * Fragment that, each time its view is built, gets a session object from f.a(AppActivity.instance)
 * and hands it a new UserInfoCallback. That callback passes the profile fields to native code and
 * then pops AppActivity's fragment stack.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sromku.simple.fb.f;

import fifth.element.vn.game.mobo.AppActivity;
import fifth.element.vn.game.mobo.R;

public class FacebookUserFragment extends Fragment{
	protected static final String logTag = FacebookUserFragment.class.getName();
	/**
	 * Static, so it is shared by every instance and replaced on each view creation.
	 */
	private static f session;
	
	private void initSession(){
		session = f.a(AppActivity.instance);
		session.a( new UserInfoCallback(this) );
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.authenticate, container, false);
		initSession();
		return view;
	}
}
