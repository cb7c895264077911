package account.login.ui;

import passport2.PassportApi;

// Poller for QR code login status
class QrStatusPoller implements Runnable {
    final QrLoginPage page;
    final String token;

    QrStatusPoller(QrLoginPage page, String token) {
        this.page = page;
        this.token = token;
    }

    @Override
    public void run() {
        // Each run makes one status request, and the callback decides whether to poll again.
        PassportApi.checkQrTokenLogin(token, new QrStatusCallback(this));
    }
}
