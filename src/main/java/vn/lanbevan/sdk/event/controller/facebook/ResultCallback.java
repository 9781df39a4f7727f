/*
 * Single-method callback receiving an untyped result once an operation completes.
 */
package vn.lanbevan.sdk.event.controller.facebook;

public interface ResultCallback {
    public void onResult(Object data);
}
