/*
 * Callback reporting a boolean validation state change and completion.
 */
package callbacks3;

public interface BooleanCallback {
    void onStateChanged(boolean isValidate);
    void onComplete();
}
