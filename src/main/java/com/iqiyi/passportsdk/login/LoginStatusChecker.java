package com.iqiyi.passportsdk.login;

import app.passport.finger.SimpleCallback;

/**
 * Checks the signed-in account against the server before an account change (the profile page
 * asks before changing the icon): it reloads the user's info, so the account type read after a
 * success is the server's. The callback hears a refused account as onFailed with the server's
 * code (the reload logs such a user out), and onNetworkError when the server can't be reached.
 */
public final class LoginStatusChecker {

    private static final LoginStatusChecker INSTANCE = new LoginStatusChecker();

    private LoginStatusChecker() {
    }

    public static LoginStatusChecker getInstance() {
        return INSTANCE;
    }

    public void check(SimpleCallback callback) {
        app.login2.LoginManager.getInstance().refreshUserInfo(callback);
    }
}
