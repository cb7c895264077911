package com.iqiyi.passportsdk.login;

import app.passport.finger.SimpleCallback;

import org.velreren.video.module.icommunication.Callback;

/**
 * The passport login flow's own state, as the account requests read it: the "pt" token sent
 * beside the auth cookie / login token, and the state of the last login request.
 * nothing in the tree hands back a pt token yet (no reply field, no pref), so it is
 * sent empty until one is kept here.
 */
public final class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    private String ptToken;
    private int loginState;

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /** The pt token the requests send; "" when none is kept. */
    public String getPtToken() {
        return ptToken == null ? "" : ptToken;
    }

    /**
     * The authorization page's logins after an outside scan (opt login by the scan's trans id),
     * by an outside QR code and for the car login. the tree names no address for
     * these three sign-in requests, so each ends as a request to an unreachable server does.
     */
    public static void scanOptLogin(String transId, Callback<String> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    public static void loginWithQrCode(String cookie, Callback callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    public static void carAuthLogin(String cookie, SimpleCallback callback) {
        if (callback != null) {
            callback.onNetworkError();
        }
    }

    /** Marks the state of the last login request (1: the server accepted it). */
    public void setLoginState(int state) {
        loginState = state;
    }
}
