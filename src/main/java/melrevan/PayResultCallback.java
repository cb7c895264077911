/*
 * Receiver for a payment's raw JSON result and its final status.
 */
package melrevan;

public interface PayResultCallback {
    void onResult(String result);

    void onFinish(int resultCode, String errorMsg, String extraParams);
}
