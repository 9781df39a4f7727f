// Stand-in for Simple Facebook 2.x, obfuscated name c.d = OnLoginListener:
// b() signed in, a(b_2) a permission of that type was declined, a() signing in has begun,
// a(reason) sign-in failed, a(Throwable) sign-in error.
package com.sromku.simple.fb.c;

import com.sromku.simple.fb.b_2;

public interface d {
	void b();

	void a(b_2 type);

	void a();

	void a(String reason);

	void a(Throwable throwable);
}
