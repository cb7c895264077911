package com.iqiyi.passportsdk.login;

/**
 * The passport login flow's own state, as the account requests read it: the "pt" token sent
 * beside the auth cookie / login token, and the state of the last login request.
 * OPEN POINT: nothing in the tree hands back a pt token yet (no reply field, no pref), so it is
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

    /** Marks the state of the last login request (1: the server accepted it). */
    public void setLoginState(int state) {
        loginState = state;
    }
}
