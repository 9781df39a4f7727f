/*
 * Passes a share response, cast to a String post id, to facebookActivity's success handler; the
 * other overloads of a do nothing.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

final class ShareCallback extends com.sromku.simple.fb.c.g {
	@Override
	public void a(Object response) {
		// A response that is not a String throws ClassCastException here.
		onShareDone((String) response);
	}

	@Override
	public void a(String reason) {
	}

	@Override
	public void a(Throwable error) {
	}

	public void onShareDone(String postId) {
		facebookActivity.OnShareFacebookSucc();
	}

}
