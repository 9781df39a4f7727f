// Stand-in for Simple Facebook 2.x (com.sromku.simple.fb), which this project calls by its obfuscated names:
// b_2 is the permission type (read or publish) that OnLoginListener a(b_2) names when the user declines it.
package com.sromku.simple.fb;

public enum b_2 {
	READ,
	PUBLISH
}
