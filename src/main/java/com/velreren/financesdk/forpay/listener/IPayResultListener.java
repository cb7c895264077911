/*
 * Callback that receives an integer result code and a message string.
 */
package com.velreren.financesdk.forpay.listener;

public interface IPayResultListener {
    void onResult(int code, String message);
}
