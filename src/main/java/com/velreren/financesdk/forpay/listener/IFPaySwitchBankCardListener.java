package com.velreren.financesdk.forpay.listener;

/**
 * Told how switching the bank card ended; a caller that needs no result keeps the default, which
 * ignores it.
 */
public interface IFPaySwitchBankCardListener extends IPayResultListener {
    @Override
    default void onResult(int code, String message) {
    }
}
