/*
 * Checks at startup, and on later returns to the foreground, whether the saved login is still
 * accepted by the server, and logs the user out with a dialog when it is not.
 * initPassportFirstLogic clears the shared firstInitEnd flag and, 8000 ms later, runs the
 * first-launch path: a device-type check, then a full user-info fetch through
 * refreshSelfInfo(true), then a cookie renewal whose callbacks set firstInitEnd again.
 * registerFontObserver's app-start hook calls recheckAuth only once firstInitEnd is true and the
 * configured interval has passed, so foreground rechecks do not overlap the first-launch run.
 */
package com.iqiyi.passportsdk.utils;

import android.app.Application;

import com.iqiyi.passportsdk.PassportFontObserver;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.context.QyContext;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import passport.auth.PassportAuthApi;
import app.passport.finger.SimpleCallback;
import http3.HttpUtil;
import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import privacy.PrivacyApi2;
import passport.util.AsyncRunner;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

public class AuthChecker {
    /**
     * True once the first-launch run has ended by any route; refreshSelfInfo(false) and the
     * app-start observer skip their work while it is false. It is written from async jobs and
     * network callbacks, hence volatile.
     */
    private static volatile boolean firstInitEnd = false;

    /**
     * Cleared by initFirstLogic on its first call, so the first-launch fetch starts at most once
     * per process.
     */
    private static volatile boolean firstLaunch = true;

    /**
     * Fetches full user info with the stored auth cookie. With isFirst true it must end the
     * first-launch run: each exit either sets firstInitEnd itself or hands that to
     * renewAuthCookie. With isFirst false it is a foreground recheck that only acts on kick-out
     * failures.
     */
    private static void refreshSelfInfo(final boolean isFirst) {
        final String authCookie = PassportUtil.getCookieQencry();
        if (PBUtils.isNullOrEmpty(authCookie)) {
            PassportLog.logInfo("AuthChecker-->", "authcookie is null , so return");
            // Without a cookie there is nothing to verify, so the first-launch run is marked
            // finished here, or foreground checks would stay blocked.
            if (isFirst) {
                setFirstInitEnd(true);
            }
            return;
        }
        // A recheck is dropped while the first-launch run is still in flight, so the two fetches
        // never run at the same time.
        if (!isFirst && !isFirstInitEnd()) {
            PassportLog.logInfo("AuthChecker-->", "is not first time or renew is not end, so return  : isFirst : " + isFirst + " isFirstInitEnd : " + isFirstInitEnd());
            return;
        }
        LoginManager.getInstance().fetchUserInfoFull(false, authCookie, false, "", false, true, new SimpleCallback() {
            @Override
            public void onFailed(final String code, final String msg) {
                PassportLog.logInfo("AuthChecker-->", "refresh selfInfo error, code :" + code + "msg: " + msg);
                // A kick-out code logs the user out, and the dialog is posted to the main handler
                // so it is built on the UI thread.
                boolean kickOut = isKickOutCode(code);
                if (kickOut) {
                    PassportBridge.logoutWithState(true, 1);
                    PBUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PassportBridge.dialogCallback.showDialog(msg, code, authCookie);
                        }
                    });
                }
                if (isFirst) {
                    LoginPingback.handleLoginResult(code, msg, "info.action");
                    setFirstInitEnd(true);
                }
            }

            @Override
            public void onNetworkError() {
                PassportLog.logInfo("AuthChecker-->", "refresh selfInfo error, onNetworkError");
                if (isFirst) {
                    LoginTrace.getInstance().recordLoginResult("onNetworkError", "onNetworkError", "info.action");
                    LoginPingback.sendSuccessPingbackIfPhotLogin("HotLogin");
                    setFirstInitEnd(true);
                }
            }

            @Override
            public void onSuccess() {
                // Only the first-launch run goes on to renew the cookie and query verification
                // state; foreground rechecks stop after the info fetch.
                if (isFirst) {
                    LoginPingback.handleLoginResult("A00000", "success", "info.action");
                    renewAuthCookie(authCookie);
                    updateAuthCookie(authCookie);
                }
            }
        });
    }

    /**
     * True only for a logged-in user on a supported app whose login response has the exact vip
     * field values tested here; a missing response or vip block gives false.
     */
    private static boolean hasRiskVipAccount() {
        if (DeviceUtils2.isSupportedApp(QyContext.j())) {
            UserInfo user = PassportBridge.getCurrentUser();
            UserInfo.LoginResponse loginResponse = user.getLoginResponse();
            if (PassportUtil.isLoggedIn(user) && loginResponse != null && loginResponse.vip != null
                    && "0".equals(loginResponse.vip.d)
                    && ("1".equals(loginResponse.vip.g) || "4".equals(loginResponse.vip.g) || "58".equals(loginResponse.vip.g))) {
                return true;
            }
        }
        return false;
    }

    private static void sendLoginEvent(String kickOutType) {
        LoginPingback.sendProviderVerifyFailedPingback("", kickOutType);
    }

    /**
     * The verification query is skipped when the state is already 1, and otherwise sent without a
     * callback.
     */
    private static void updateAuthCookie(String authCookie) {
        if (LoginManager.getInstance().getVerificationState() != 1) {
            LoginManager.getInstance().queryVerificationState2(authCookie, null);
        }
    }

    /**
     * Renews the cookie and ends the first-launch run on success, failure and network error alike.
     * The PB0071 risk dialog follows success, or failure code P999, when hasRiskVipAccount holds.
     */
    private static void renewAuthCookie(final String authCookie) {
        LoginManager.getInstance().renewAuthCookie(authCookie, new SimpleCallback() {
            @Override
            public void onSuccess() {
                PassportLog.logInfo("AuthChecker-->", "renewAuthCookie success");
                setFirstInitEnd(true);
                //如果是风险VIP账号
                if (hasRiskVipAccount()) {
                    PassportBridge.dialogCallback.showDialog("检测到您的账户在多设备多IP地址下使用，存在安全风险，已为您的账户开启临时保护，修改密码可恢复", "PB0071", "");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                boolean needKickOut = isKickOutCode(code);

                // Kick-out codes show the server message in the dialog together with the old
                // cookie.
                if (needKickOut) {
                    PassportBridge.dialogCallback.showDialog(msg, code, authCookie);
                } else if ("P999".equals(code) && hasRiskVipAccount()) {
                    PassportBridge.dialogCallback.showDialog("检测到您的账户在多设备多IP地址下使用，存在安全风险，已为您的账户开启临时保护，修改密码可恢复", "PB0071", "");
                }
                PassportLog.logInfo("AuthChecker-->", "renewAuthCookie failed: " + code);
                setFirstInitEnd(true);
            }

            @Override
            public void onNetworkError() {
                setFirstInitEnd(true);
            }
        }, true);
    }

    static void recheckAuth() {
        refreshIfStale();
    }

    /**
     * User info is always rechecked; the mobile-login key is requested only when the stored config
     * time is over an hour old, e.g. a stored time of 0 always passes.
     */
    private static void refreshIfStale() {
        refreshSelfInfo(false);
        long last = PassportPrefs.getPassportGetConfigTime();
        long now = System.currentTimeMillis();
        // more than one hour since the last config request
        if (now - last > 3600000L) {
            refreshAccountState();
        }
    }

    private static void refreshAccountState() {
        // Returns without a request only when all three hold: the app is supported, the provider
        // licence is missing and mini mode is off.
        if (DeviceUtils2.isSupportedApp(QyContext.j()) && !PrivacyApi2.isLicensedByProvider() && !PrivacyApi2.isMiniMode(QyContext.j())) {
            return;
        }
        PassportAuthApi.requestMobileLoginAppKey();
    }

    /**
     * Synchronized together with the firstLaunch test, so two concurrent jobs cannot both start
     * the first-launch fetch; a later caller just marks the run finished.
     */
    private static synchronized void initFirstLogic() {
        if (!firstLaunch) {
            firstLaunch = false;
            PassportLog.logInfo("AuthChecker-->", "initPassportFirstLogic is not first ,so return");
            setFirstInitEnd(true);
            return;
        }
        firstLaunch = false;
        refreshSelfInfo(true);
    }

    /**
     * True means continue the first-launch path, false forces a logout. True when no device type
     * is stored or it equals the current encoded name; when it differs, a supported app still gets
     * true for a non-VIP account, otherwise false.
     */
    private static boolean isDeviceTypeChanged() {
        String oldDeviceType = PassportPrefs.getLastUserDeviceType();
        String newDeviceType = PBUtils.getEncodedDeviceName();
        if (PBUtils.isNullOrEmpty(oldDeviceType)) {
            PassportLog.logInfo("AuthChecker-->", "last deviceType is null");
            return true;
        }
        PassportLog.logInfo("AuthChecker-->", "last deviceType is: " + oldDeviceType + " and now is: " + newDeviceType);
        if (oldDeviceType.equals(newDeviceType)) {
            return true;
        }
        if (DeviceUtils2.isSupportedApp(QyContext.j())) {
            return !AccountInfoHolder.getInstance().isVipAccount();
        }
        return false;
    }

    private static void flushPassportData() {
        LoginManager.getInstance().retryPendingLogout();
    }

    /**
     * Startup entry point: the flag is cleared before the delayed job so foreground checks wait
     * until the user-info refresh, key request and pending-logout retry have run, in that order.
     */
    public static void initPassportFirstLogic() {
        PassportLog.logInfo("AuthChecker-->", "initPassportFirstLogic start");
        PassportLog.logTrace("init passport");
        setFirstInitEnd(false);
        AsyncRunner.postJobDelayed(() -> {
            refreshUserInfoForFirstEnter();
            refreshAccountState();
            flushPassportData();
        }, 8000L);
    }

    private static void refreshUserInfoForFirstEnter() {
        PassportLog.logInfo("AuthChecker-->", "refreshUserInfoAsyncForFirstEnter enter");
        if (!PassportBridge.isLoggedIn()) {
            setFirstInitEnd(true);
            PassportLog.logInfo("AuthChecker-->", "current user is logout, so not update info");
            return;
        }
        // HttpUtil is initialized on the background job before initFirstLogic sends any network
        // request.
        if (isDeviceTypeChanged()) {
            AsyncRunner.postJob(new Runnable() {
                @Override
                public void run() {
                    HttpUtil.initialize();
                    initFirstLogic();
                }
            });
        } else {
            // Device type changed: log out, clear cached account data, show the BBB001 dialog and
            // end the first-launch run so foreground checks can resume.
            AccountInfoHolder.getInstance().setRefreshing(false);
            LoginPingback.sendLogoutPingback(false, "deviceTypeChange", PassportUtil.getUserId2(), "", 3000L, 0);
            PassportBridge.logoutWithState(true, 1);
            AccountInfoHolder.getInstance().clearCache();
            PassportBridge.dialogCallback.showDialog("", "BBB001", "");
            LoginTrace.getInstance().reset();
            setFirstInitEnd(true);
            sendLoginEvent("BBB001");
        }
    }

    private static boolean isFirstInitEnd() {
        PassportLog.logInfo("AuthChecker-->", "isFirstInitEnd : " + firstInitEnd);
        return firstInitEnd;
    }

    private static void setFirstInitEnd(boolean isEnd) {
        PassportLog.logInfo("AuthChecker-->", "setFirstInitEnd : " + isEnd);
        firstInitEnd = isEnd;
    }

    /**
     * Only A00001 and A00005 count; null or any other code gives false.
     */
    public static boolean isKickOutCode(String code) {
        return "A00001".equals(code) || "A00005".equals(code);
    }

    /**
     * Registers an app lifecycle observer; each app start rechecks auth once the first-launch run
     * is done and the interval from PassportPrefs, in minutes, has passed.
     */
    public static void registerFontObserver(Application application) {
        PassportFontObserver passportFontObserver = new PassportFontObserver();
        passportFontObserver.register(application);
        passportFontObserver.addObserver(new PassportFontObserver.AbstractAppLifecycleObserver() {
            @Override
            public void onAppStart() {
                PassportLog.logInfo("AuthChecker-->", "onBackToFont");
                if (!isFirstInitEnd()) {
                    PassportLog.logInfo("AuthChecker-->", "isFirstInitEnd not end ,so return");
                    return;
                }
                final long lastCheckAuthCookieTime = PassportPrefs.getLastCheckAuthCookieTime();
                final long now = System.currentTimeMillis();
                final int min = PassportPrefs.getPsdkIosSwitchDuration();
                long totalTime = now - lastCheckAuthCookieTime;
                // A negative gap, from a clock set back, also forces a check. Example: min 30
                // gives a limit of 1,800,000 ms, so a gap of 2,000,000 ms stores now as the new
                // check time and then rechecks.
                if (totalTime < 0 || totalTime > min * 60 * 1000L) {
                    PassportPrefs.setLastCheckAuthCookieTime(now);
                    recheckAuth();
                } else {
                    PassportLog.logInfo("AuthChecker-->", "onBackToFont within time limit " + min);
                }
            }

            @Override
            public void onAppStop() {
                PassportLog.logInfo("AuthChecker-->", "onFontToBack");
            }
        });
    }
}
