/*
 * Handles one QR-token login check. Success ends the QR cycle and logs in with the token; failure
 * schedules another check 2 seconds later while the page is attached.
 */
package account.login.ui;

import http3.Callback2;

class SmsCheckCallback implements Callback2<String> {

    final SmsCheckRunnable runnable;

    SmsCheckCallback(SmsCheckRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(String qrToken) {
        runnable.page.clearPendingCallbacks();
        if (!runnable.page.isAdded()) {
            return;
        }

        runnable.page.loginByQrToken(qrToken);
    }

    @Override
    public void onFailed(Object obj) {
        if (!runnable.page.isAdded()) {
            return;
        }

        runnable.page.delayedSmsCheck(runnable.token);
    }

}
