package vn.lanbevan.sdk.lib;

/**
 * Callback of an asynchronous SDK call: exactly one of the two methods is called.
 */
public interface ResultListener<T> {

	void onSuccess(T result);

	void onFail(String message);
}
