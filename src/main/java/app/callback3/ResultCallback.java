/*
 * Callback interface that receives an integer result code and a message.
 */
package app.callback3;

public interface ResultCallback {
    void onResult(int code, String message);
}
