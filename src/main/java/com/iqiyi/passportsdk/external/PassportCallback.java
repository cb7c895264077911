package com.iqiyi.passportsdk.external;

/**
 * The host app's hook for the account's login state: passport calls it when a user logs in, when
 * the logged-in user's info changes, and when the user logs out.
 */
public interface PassportCallback {

    void onLogin();

    void onLoginUserInfoChanged();

    void onLogout();
}
