/*
 * Returns a typed value on success, or a message on failure.
 */
package app.passport.finger;

public interface ValueCallback2<T> {
	void onFailed(String message);

	void onSuccess(T param);
}
