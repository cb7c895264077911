/*
 * Main-thread step of the environment-check retry, which finishes the password login through
 * LitePasswordLoginUI.doLogin with the value that applies.
 */
package account.lite;

import passport.util.PBUtils;

class RetryLoginTask implements Runnable {
    final PwdLoginCallback callback;
    final String fingerPrint;

    RetryLoginTask(PwdLoginCallback theCallback, String s) {
        callback = theCallback;
        fingerPrint = s;
    }

    @Override
    public void run() {
        // without a result the original token is used again
        if (PBUtils.isNullOrEmpty(fingerPrint)) {
            callback.ui.doLogin(callback.token);
        } else {
            callback.ui.doLogin(fingerPrint);
        }
    }
}
