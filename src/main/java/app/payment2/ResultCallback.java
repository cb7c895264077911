/*
 * Receives a payment outcome as a code and a message, through either an error path or a result
 * path.
 */
package app.payment2;

public interface ResultCallback {
    void onPayError(String code, String msg);
    void onPayResult(String code, String msg);
}
