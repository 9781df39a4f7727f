/*
 * Callback passed to the invite request in facebookActivity.sendInvite; the method taking
 * recipients and a request id prints a line to standard output, and the other three methods do
 * nothing.
 */
package fifth.element.vn.game.mobo.utils.sdk.facebook;

import java.util.List;

final class InviteCallback implements com.sromku.simple.fb.c.c{

	@Override
	public void a(List<String> requestRecipients, String requestId) {
		System.out.println("invite suce");
	};
	
	@Override
	public void a(){};
	@Override
	public void a(String ms){};
	@Override
	public void a(Throwable ex){};
}
