/*
 * Receives a payment outcome as six strings, among them message, code and pay code.
 */
package app.peltetro.callback;

public interface PaymentCallback {
    void onPaymentResult(String fv, String pt, String msg, String code, String paycode, String paymsg);
}
