/*
 * Callback for start, progress as current of total, and stop.
 */
package listeners;

public interface StatusCallback {
    void onStart();
    void onValueChanged(int current, int total);
    void onStop();
}
