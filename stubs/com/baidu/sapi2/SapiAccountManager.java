package com.baidu.sapi2;

/**
 * Stand-in for the Baidu account SDK (sapi2): the account state. The sign-in service is not part
 * of this build, so nobody is ever signed in and there is no session.
 */
public final class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private SapiAccountManager() {
    }

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public SapiAccount getSession() {
        return null;
    }
}
