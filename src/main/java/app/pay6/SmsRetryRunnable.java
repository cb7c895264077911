/*
 * Runs the delayed order query for a SmsVerifyCallback by calling verifySmsCode on its presenter
 * with the callback's platform value.
 */
package app.pay6;

class SmsRetryRunnable implements Runnable {
    final SmsVerifyCallback callback;

    SmsRetryRunnable(SmsVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SmsVerifyCallback callback = this.callback;
        callback.presenter.verifySmsCode(callback.platform);
    }
}
