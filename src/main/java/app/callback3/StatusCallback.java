/*
 * Callback interface that reports completion with a success flag and a message.
 */
package app.callback3;

public interface StatusCallback {
    void onComplete(boolean success,String message);
}
