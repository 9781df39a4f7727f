/*
 * Groups a result listener with a key and a value string.
 */
package vn.lanbevan.mobo.util;

import vn.lanbevan.sdk.lib.ResultListener;

class PendingRequest {
	ResultListener<String> listener;
	String key;
	String value;
}
