/*
 * Single-method callback that delivers one string result, such as the advertising ID from
 * AdvertisingIdTask.
 */
package vn.lanbevan.mobo.util;

public interface StringCallback {
    public void onResult(String str);
}
