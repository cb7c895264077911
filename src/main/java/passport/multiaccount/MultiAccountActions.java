/*
 * Actions on a phone's several accounts: closing the list, running the check, opening login,
 * switching, logging in and releasing.
 */
package passport.multiaccount;

import app.passport.finger.SimpleCallback;

import http3.Callback2;

public interface MultiAccountActions {
    void dismissMultiAccount();
    void unregisterCallback();
    void showLoginPage(String to, SimpleCallback callback);

    void switchAccount(String uid);

    void loginWithCredentials(String username, String password, String areaCode, String cookie, Callback2 callback);

    void release();
}
