package com.iqiyi.passportsdk;

import android.content.Context;

import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Static access to the running passport as the passport pages ask for it: the client the app
 * gave (see Passport.client()), its UI config, the current user and login state.
 */
public final class PassportConfig {

    private PassportConfig() {
    }

    public static boolean isLogin() {
        return Passport.isLogin();
    }

    public static IClient getClient() {
        return Passport.client();
    }

    public static IClient client() {
        return Passport.client();
    }

    public static IUIConfig getUiConfig() {
        return Passport.uiconfig();
    }

    public static UserInfo getUserInfo() {
        return Passport.getCurrentUser();
    }

    /** Makes userInfo the current user. */
    public static void saveUserInfo(UserInfo userInfo) {
        Passport.setCurrentUser(userInfo);
    }

    public static Context getContext() {
        return Passport.getApplicationContext();
    }

    public static Context getAppContext() {
        return Passport.getApplicationContext();
    }
}
