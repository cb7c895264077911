/*
 * Callback that receives a success flag and a message whenever a status is reported to it.
 */
package app.state2;

public interface StatusListener {
    void onStatusChanged(boolean successful, String message);
}
