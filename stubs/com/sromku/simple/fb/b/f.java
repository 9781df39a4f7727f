// Stand-in for Simple Facebook 2.x, obfuscated name b.f = Feed: a story to publish, made by b.h (Feed.Builder).
package com.sromku.simple.fb.b;

import android.os.Bundle;

public class f {
	private final Bundle bundle;

	f(Bundle bundle) {
		this.bundle = bundle;
	}

	/** The story's fields under the Graph feed names (message, name, caption, description, picture, link). */
	public Bundle getBundle() {
		return new Bundle(bundle);
	}
}
