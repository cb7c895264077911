/*
 * Receives the carrier token prefetched by requestVerifyToken and hands it on for the token
 * exchange.
 */
package app.passport.verify;

import org.velreren.video.module.icommunication.Callback;

import passport.util.AsyncRunner;
import passport.util.PBUtils;

class SmsCodeCallback extends Callback<String> {

    final ResultCallback callback;
    final int type;
    final PhoneVerifyHelper owner;

    SmsCodeCallback(PhoneVerifyHelper owner, ResultCallback callback, int type) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onSuccess(String token) {
        // A null or empty token fails at once; otherwise the exchange is posted as an AsyncRunner
        // job with the stored type and callback.
        if (PBUtils.isNullOrEmpty(token)) {
            owner.notifyFailed("", "", callback);
            return;
        }
        AsyncRunner.postJob(() -> owner.loginByVerifyCode(token, type, callback));
    }
}
