/*
 * Receives the result of the environment check started in onCheckEnvResult. Success posts a
 * RetryLoginTask to the main thread to log in again, while failure shows a toast, sends a cancel
 * pingback and writes a log entry.
 */
package account.lite;

import passport.util.PassportLog;

import http3.Callback2;

import app.pingback6.LoginPingback;

import passport.util.PBUtils;

class PwdLoginCallback implements Callback2<String> {
    final LitePasswordLoginUI ui;
    final String token;

    PwdLoginCallback(LitePasswordLoginUI theUI, String theToken) {
        ui = theUI;
        token = theToken;
    }

    @Override
    public void onSuccess(String s) {
        PBUtils.mainHandler.post(new RetryLoginTask(this, s));
    }

    @Override
    public void onFailed(Object e) {
        ui.showLoginFailToast();
        LoginPingback.sendLoginCancelPingback(ui.getRpage());
        PassportLog.log("AbsLiteSuperPwdLoginUI", "onP00223 failed");
    }
}
