/*
 * Declares two no-argument notifications: one for a state change, one for finishing.
 */
package app.callbacks;

public interface PlayerCallback {
    void onStateChanged();
    void  onFinished();
}
