/*
 * Callback that hands a single int result back to whoever registered it.
 */
package app.callback;

public interface IntCallback {
    void onResult(int val);
}
