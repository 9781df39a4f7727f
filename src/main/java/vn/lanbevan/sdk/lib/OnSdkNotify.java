package vn.lanbevan.sdk.lib;

/**
 * Receives the notifications one part of the SDK (login, payment, event) sends to the SDK host.
 */
public interface OnSdkNotify {

	void onSdkNotify(String sdkName, int result, String dataJson);
}
