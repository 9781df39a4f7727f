/*
 * Receives a login outcome: the access token after sign-in, or null after logout.
 */
package vn.lanbevan.mobo.facebook;

public interface LoginCallback {
    public void onResult(Object obj);
}
