/*
 * Callback through which an implementer is handed a device token string.
 */
package vn.lanbevan.mobo.sdk;

public interface RegistrationListener {
	public void onRegistered(String deviceToken);
}
