/*
 * Runs on the main thread to retry the login, using the check's result as the token, or the
 * original token when the result is null or empty.
 */
package account.login.ui;

import passport.util.PBUtils;

class TokenSuccessRunnable implements Runnable {
    final TokenCallback callback;
    final String result;

    TokenSuccessRunnable(TokenCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (PBUtils.isNullOrEmpty(result)) {
            callback.outer.loginWithToken(callback.token);
        } else {
            callback.outer.loginWithToken(result);
        }
    }
}
