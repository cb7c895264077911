package com.iqiyi.passportsdk;

import android.content.Context;

import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.UserCache;
import com.iqiyi.passportsdk.external.http.IHttpProxy;
import com.iqiyi.passportsdk.model.UserInfo;

import passport2.PassportLoader;

/**
 * The account's entry point: it holds the current user, which the app's own login sets, keeps it
 * in the host's {@link UserCache}, and tells the host's {@link PassportCallback} when the user
 * logs in, changes or logs out. Until a logged-in user is set the account is logged out.
 */
public class Passport {

    private static Context appContext;
    private static PassportConfig config;
    private static PassportCallback callback;
    private static UserInfo currentUser;

    private Passport() {
    }

    /**
     * Keeps the application context and the host's config, and loads the user the host's cache
     * kept from the last start (no callback is told: nothing changed). The passport counts as
     * started from then on, so that the account manager's readers don't run the start task again.
     */
    public static synchronized void init(Context context, PassportConfig passportConfig) {
        appContext = context == null ? null : context.getApplicationContext();
        config = passportConfig;
        UserCache cache = passportConfig == null ? null : passportConfig.getCache();
        currentUser = cache == null ? null : cache.load();
        PassportLoader.initialized = true;
    }

    public static void setCallback(PassportCallback passportCallback) {
        callback = passportCallback;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static IContext getter() {
        return config == null ? null : config.getGetter();
    }

    /** The host's network stack that sends the SDK's requests. */
    public static IHttpProxy getHttpProxy() {
        return config == null ? null : config.getHttpProxy();
    }

    public static IClient client() {
        return config == null ? null : config.getClient();
    }

    public static IBaseCore basecore() {
        return config == null ? null : config.getBaseCore();
    }

    public static IUIConfig uiconfig() {
        return config == null ? null : config.getUIConfig();
    }

    /** The current user; a logged-out user with an empty login response when none is set. */
    public static synchronized UserInfo getCurrentUser() {
        if (currentUser == null) {
            currentUser = new UserInfo();
            currentUser.setLoginResponse(new UserInfo.LoginResponse());
        }
        return currentUser;
    }

    /** A copy of the current user, for callers that change fields and set it back. */
    public static UserInfo cloneUserInfo() {
        return new UserInfo(getCurrentUser());
    }

    public static boolean isLogin() {
        return getCurrentUser().getUserStatus() == UserInfo.USER_STATUS.LOGIN;
    }

    /**
     * Makes user the current user and saves it in the host's cache, then tells the callback: a
     * logged-out account that gets a logged-in user has logged in, a logged-in one that gets a
     * logged-out user has logged out, and a logged-in user replaced by a logged-in one has changed.
     */
    public static void setCurrentUser(UserInfo user) {
        boolean wasLogin;
        boolean nowLogin;
        synchronized (Passport.class) {
            wasLogin = isLogin();
            currentUser = user;
            nowLogin = isLogin();
            UserCache cache = config == null ? null : config.getCache();
            if (cache != null) {
                cache.save(getCurrentUser());
            }
        }
        PassportCallback cb = callback;
        if (cb == null) {
            return;
        }
        if (!wasLogin && nowLogin) {
            cb.onLogin();
        } else if (wasLogin && !nowLogin) {
            cb.onLogout();
        } else if (nowLogin) {
            cb.onLoginUserInfoChanged();
        }
    }

    public static void logout() {
        logout(false);
    }

    /**
     * @param quiet the caller's flag (the account module passes the inverse of its needGuide);
     *              the logout itself is the same either way, ending as
     *              {@link UserInfo.USER_STATUS#LOGOUT}
     */
    public static void logout(boolean quiet) {
        logout(quiet, UserInfo.USER_STATUS.LOGOUT);
    }

    /**
     * Logs the current user out with status (LOGOUT_LOGOUT for the user's own logout). The
     * logged-out user keeps only the account, icon, area code, phone and email, for the next
     * login's prefill; tokens and the login response are dropped.
     */
    public static void logout(boolean quiet, UserInfo.USER_STATUS status) {
        if (!isLogin()) {
            return;
        }
        UserInfo last = getCurrentUser();
        UserInfo loggedOut = new UserInfo();
        loggedOut.setUserAccount(last.getUserAccount());
        loggedOut.setLastIcon(last.getLastIcon());
        loggedOut.setAreaCode(last.getAreaCode());
        loggedOut.setUserPhoneNum(last.getUserPhoneNum());
        loggedOut.setUserEmail(last.getUserEmail());
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        loggedOut.setUserStatus(status == UserInfo.USER_STATUS.LOGIN ? UserInfo.USER_STATUS.LOGOUT : status);
        setCurrentUser(loggedOut);
    }
}
