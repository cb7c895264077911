/*
 * Declares callbacks for progress, success, plain failure, and a failed check with data and type.
 */
package app.passport.finger;

public interface ActionCallback {
	void onProgressed(Object value);
	void onSuccess();
	void onFailed(String code, String message);
	void onCheckFailed(String data, String type);
}
