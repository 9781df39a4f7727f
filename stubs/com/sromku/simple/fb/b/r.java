// Stand-in for Simple Facebook 2.x, obfuscated name b.r = Profile of the signed-in user:
// a() name, c() user id, b() the access token it was read with.
package com.sromku.simple.fb.b;

public class r {
	private final String name;
	private final String id;
	private final String accessToken;

	public r(String name, String id, String accessToken) {
		this.name = name;
		this.id = id;
		this.accessToken = accessToken;
	}

	public String a() {
		return name;
	}

	public String b() {
		return accessToken;
	}

	public String c() {
		return id;
	}
}
