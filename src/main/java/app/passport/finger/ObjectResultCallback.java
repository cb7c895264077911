/*
 * Delivers a typed result, a failure with response and message, or progress updates.
 */
package app.passport.finger;

public interface ObjectResultCallback<T> {
	void onSuccess(T t);
	void onFailed(String response, String message);
	void onProgress(Object progress);
}
