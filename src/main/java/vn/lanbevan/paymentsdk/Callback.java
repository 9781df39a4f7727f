/*
 * A single-method listener, called to signal that some piece of work has finished.
 */
package vn.lanbevan.paymentsdk;

public interface Callback {
	void onFinished();
}
