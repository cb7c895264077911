/*
 * Runs one poll of whether the owner's QR token has been confirmed, and QrPollCallback decides
 * what happens next.
 */
package app.passport.smsverify;

import passport2.PassportApi;

final class QrPollTask implements Runnable {
    final PadScanVerifyDialog owner;
    final String key;

    QrPollTask(PadScanVerifyDialog owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        PassportApi.isQrTokenLogin(key, new QrPollCallback(this));
    }
}
