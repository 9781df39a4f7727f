// Stand-in for Simple Facebook 2.x, obfuscated name c.c = OnInviteListener:
// a(recipients, requestId) when the app request went out, a() when nobody was invited (cancelled),
// a(reason) when it could not be sent, a(Throwable) on an error.
package com.sromku.simple.fb.c;

import java.util.List;

public interface c {
	void a(List<String> invitedFriends, String requestId);

	void a();

	void a(String reason);

	void a(Throwable throwable);
}
