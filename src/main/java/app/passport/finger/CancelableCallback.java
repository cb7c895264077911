/*
 * Adds a cancellation callback to SimpleCallback's success, network-error and failure outcomes.
 */
package app.passport.finger;

public interface CancelableCallback extends SimpleCallback {
	void onCancel();
}
