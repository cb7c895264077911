/*
 * Declares three argument-free callbacks through which a payment result is reported.
 */
package payresult;

/**
 * 支付结果回调接口。
 */
public interface PayResultCallback {

    void onPayHandled();

    void onPayMessage();

    void onPaySuccess();

}
