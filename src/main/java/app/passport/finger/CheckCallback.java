/*
 * Reports a check result with an in-progress flag, a failure, or a network error.
 */
package app.passport.finger;

public interface CheckCallback {
	void onCheck(String data, boolean isDoing);
	void onFailed(String response, String message);
	void onNetworkError();
}
