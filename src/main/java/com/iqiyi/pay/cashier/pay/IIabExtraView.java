/*
 * UI hooks for the in-app billing flow: a loading dialog, a message dialog that reports when it is
 * dismissed, and a retry dialog whose callback receives either retry or cancel.
 */
package com.iqiyi.pay.cashier.pay;

public interface IIabExtraView {
    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void showMessageDialog(String title, String message, IMessageCallback callback);

    void showRetryDialog(String message, IRetryCallback retryCallback);

    interface IRetryCallback {
        void retry();

        void cancel();
    }

    interface IMessageCallback {
        void onDismiss();
    }
}
