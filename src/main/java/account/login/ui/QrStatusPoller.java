/*
 * One poll of the QR login status for a token; it captures the page's handler at construction so
 * its callback can tell whether polling was cancelled or restarted since.
 */
package account.login.ui;

import android.os.Handler;

import passport2.PassportApi;

// Poller for QR code login status
class QrStatusPoller implements Runnable {
    final QrLoginPage page;
    final String token;
    final Handler handler;

    QrStatusPoller(QrLoginPage page, String token) {
        this.page = page;
        this.token = token;
        this.handler = page.handler;
    }

    @Override
    public void run() {
        PassportApi.checkQrTokenLogin(token, new QrStatusCallback(this));
    }
}
