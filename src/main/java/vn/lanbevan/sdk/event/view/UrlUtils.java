/*
 * Null passes through unchanged; otherwise "a b" becomes "a+b".
 */
package vn.lanbevan.sdk.event.view;

import java.net.URLEncoder;

public class UrlUtils {
	public static String encode(String param){
		return param != null ? URLEncoder.encode(param) : param;
	}
}
