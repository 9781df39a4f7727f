// Stand-in for Simple Facebook 2.x, obfuscated name c.g = OnPublishListener:
// a(Object) the story was published (the post id, a String), a(reason) failed, a(Throwable) error.
package com.sromku.simple.fb.c;

public abstract class g {
	public g() {
	}

	public abstract void a(Object response);

	public abstract void a(String reason);

	public abstract void a(Throwable throwable);
}
