// Stand-in for Simple Facebook 2.x, obfuscated name c.f = OnProfileListener:
// a(profile) the signed-in user's profile, a() fetching has begun, a(reason) failed, a(Throwable) error.
package com.sromku.simple.fb.c;

import com.sromku.simple.fb.b.r;

public abstract class f {
	public f() {
	}

	public abstract void a(r profile);

	public abstract void a();

	public abstract void a(String reason);

	public abstract void a(Throwable throwable);
}
