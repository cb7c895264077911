/*
 * Receives the environment-check result started in AbsPwdLoginUi.onCheckEnvResult and keeps the
 * page and the original token: success moves the login retry onto the main thread, while failure
 * shows a fail toast and sends a cancel pingback.
 */
package account.login.ui;

import http3.Callback2;
import app.pingback6.LoginPingback;
import passport.util.PBUtils;

import passport.util.PassportLog;

class TokenCallback implements Callback2<String> {
    final AbsPwdLoginUi outer;
    final String token;

    TokenCallback(AbsPwdLoginUi outer, String token) {
        this.outer = outer;
        this.token = token;
    }

    @Override
    public void onSuccess(String data) {
        PBUtils.mainHandler.post(new TokenSuccessRunnable(this, data));
    }

    @Override
    public void onFailed(Object data) {
        outer.showLoginFailToast();
        LoginPingback.sendLoginCancelPingback(outer.rpage());
        PassportLog.debug("AbsPwdLoginUI-->", "onP00223 failed");
    }
}
