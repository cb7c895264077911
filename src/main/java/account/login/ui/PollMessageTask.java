/*
 * Posted on the QR handler; each run queries the token's scan status once and passes the answer to
 * PollMessageCallback.
 */
package account.login.ui;

import passport2.PassportApi;

class PollMessageTask implements Runnable {
    final SecondVerifyPage page;
    final String token;
    PollMessageTask(SecondVerifyPage page, String token) {
        this.page = page; this.token = token;
    }
    @Override public void run() { PassportApi.queryScanTokenType(token, new PollMessageCallback(this)); }
}
