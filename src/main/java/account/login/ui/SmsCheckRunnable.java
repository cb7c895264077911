/*
 * Runs one delayed QR-token login check for the page, passing the result to SmsCheckCallback.
 */
package account.login.ui;

import passport2.PassportApi;

class SmsCheckRunnable implements Runnable {

    final LoginVipSecondVerifyPage page;
    final String token;

    SmsCheckRunnable(LoginVipSecondVerifyPage page, String token) {
        this.page = page;
        this.token = token;
    }

    @Override
    public void run() {
        PassportApi.checkQrTokenLogin(token, new SmsCheckCallback(this));
    }

}
