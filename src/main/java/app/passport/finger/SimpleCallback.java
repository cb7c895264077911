/*
 * Signals plain success, a network error, or a failure with response and message.
 */
package app.passport.finger;

public interface SimpleCallback {
	void onSuccess();
	void onNetworkError();
	void onFailed(String response, String message);
}
