// Stand-in for Simple Facebook 2.x, obfuscated name b.h = Feed.Builder:
// b message, a name, e caption, f description, d picture, c link; a() builds the b.f Feed.
package com.sromku.simple.fb.b;

import android.os.Bundle;

public class h {
	private final Bundle bundle = new Bundle();

	public h() {
	}

	public h b(String message) {
		bundle.putString("message", message);
		return this;
	}

	public h a(String name) {
		bundle.putString("name", name);
		return this;
	}

	public h e(String caption) {
		bundle.putString("caption", caption);
		return this;
	}

	public h f(String description) {
		bundle.putString("description", description);
		return this;
	}

	public h d(String picture) {
		bundle.putString("picture", picture);
		return this;
	}

	public h c(String link) {
		bundle.putString("link", link);
		return this;
	}

	public f a() {
		return new f(new Bundle(bundle));
	}
}
