package vn.lanbevan.mobo.util;

import vn.lanbevan.sdk.lib.SecurityUtils;

/**
 * Hash of the device identifiers: lower-case hex MD5.
 */
public class HashUtil {

	public static String hash(String text) {
		return SecurityUtils.getMD5(text);
	}
}
