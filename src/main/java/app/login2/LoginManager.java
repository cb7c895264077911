/*
 * Holds the login session for the process: it turns an auth cookie into a logged-in user, keeps
 * the WebView cookies in step with that user, and tears both down on logout. A login runs
 * fetchUserInfoFull, then resolveDegradedResponse, optionally fetchVipAndLogin, then
 * onGetUserInfo, optionally the sport XAuth cookie exchange, and finally completeLogin, which
 * saves the user through PassportBridge and starts the user info poller. ensureH5Login, when
 * called, makes sure the WebView holds a P00001 cookie before sendLoginSuccessCallback notifies
 * listeners. It first asks the server for Set-Cookie headers and otherwise writes the cookies
 * itself through LoginSyncTask. performLogout reverses the login, caches the old user in
 * LogoutCache, and a failed remote logout leaves its cookie under LOGIN_OUT_INFO for
 * retryPendingLogout. Most shared state lives in preferences (cookie sync flag, verification
 * state, SNS login type, renewal times), plus a few in-memory tokens set by the SMS and verify
 * calls.
 */
package app.login2;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.login.verify.AuthInfo2;
import app.login.verify.LoginVerifyManager;
import app.passport.finger.ActionCallback;
import app.passport.finger.CheckCallback;
import app.passport.finger.ResultCallback;
import app.passport.finger.SimpleCallback;
import app.passport.finger.ValueCallback2;
import app.passport2.ConfigHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.pingback6.CookieTimeCache;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTokenState;
import app.pingback6.LoginTrace;
import app.user3.UserPrefs;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.AuthChecker;
import com.iqiyi.passportsdk.utils.BizUtils;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.psdk.base.db.LogoutCache;
import com.iqiyi.psdk.base.iface.BaseHttpApi;

import com.velreren.video.child.utils.StringUtils;

import http3.Callback2;
import http3.HttpRequest2;
import http3.TypedCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import login2.LoginInfoProvider;
import login2.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.event.passport.PassportEvent;
import org.velreren.video.module.icommunication.ModuleManager;

import passport.auth.PassportAuthApi;
import passport.http.PasswordEncryptor;
import passport.parser.LoginResponseParser;
import passport.util.AsyncRunner;
import passport.util.DeviceUtils2;
import passport.util.ExceptionLogger;
import passport.util.FingerPrintHelper;
import passport.util.LoginTypeProvider;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

/**
 * Singleton reached through getInstance; its constructor restores the SNS login type and
 * verification state from preferences, so both getters hold the last saved values before any
 * network call.
 */
public class LoginManager {

    /**
     * volatile is what makes the double-checked locking in getInstance work, so no thread sees a
     * partly built instance.
     */
    private static volatile LoginManager instance;
    /**
     * The app's own listener gets login, info-change, logout and switch-account calls; unlike the
     * AccountInfoHolder listeners it is never cleared after use.
     */
    private LoginListener loginListener;
    /**
     * Created lazily by getUserInfoPoller; completeLogin schedules its retries once a user has
     * been saved.
     */
    private RetryCommand userInfoPoller;
    private boolean refreshFlag;
    /**
     * Null until setCookieOverride is first called; after that it is never null.
     */
    private String cookieOverride;
    /**
     * Built once by getRequestId and reused for every authcookie2 request while this instance
     * lives.
     */
    private String requestId;
    /**
     * -1 means no SNS login type; the constructor loads the stored value, completeLogin may set 0
     * and performLogout resets it to -1.
     */
    private int snsLoginType = -1;
    /**
     * Kept only in memory; handleVerifyPhoneResult sets it for bizType 4 or 5, and registerToken
     * for bizType 2.
     */
    private String verifyToken;
    private String registerToken;
    /**
     * Set from the token field of a successful SMS login; a missing field leaves the empty string
     * that optString gives.
     */
    private String smsLoginToken;
    /**
     * queryVerificationState2 sets 0 for P00807, 1 for A00000 and -1 otherwise; every write also
     * goes to VERIFICATION_STATE in preferences.
     */
    private int verificationState = -1;

    private LoginManager() {
        // Both fields are loaded here so a new process starts with the last persisted values
        // rather than the -1 defaults.
        snsLoginType = readSnsLoginType();
        verificationState = readVerificationState();
    }

    /**
     * -101 marks a key missing from the passport preference file; only then is the default file
     * read, with -1 as its default. Any value other than -1 found there is copied forward, so the
     * next read finds it at once. Example: the passport file lacks the key and the default file
     * holds 2, so 2 is written to the passport file and returned. A value stored under another
     * type throws ClassCastException and gives -1.
     */
    private int readSnsLoginType() {
        int result = UserPrefs.getInt("SNS_LOGIN_TYPE", -101, "com.iqiyi.passportsdk.SharedPreferences");
        if (result == -101) {
            try {
                result = UserPrefs.getInt("SNS_LOGIN_TYPE", -1, "default_sharePreference");
            } catch (ClassCastException ex) {
                return -1;
            }
            if (result != -1) {
                UserPrefs.putInt("SNS_LOGIN_TYPE", result, "com.iqiyi.passportsdk.SharedPreferences");
            }
        }
        return result;
    }

    /**
     * The four VIP objects are filled in so later reads of the logged-out user's VIP fields find
     * objects rather than null.
     */
    private UserInfo.LoginResponse createEmptyLoginResponse() {
        UserInfo.LoginResponse resp = new UserInfo.LoginResponse();
        resp.vip = new UserInfo.Vip();
        resp.tennisVip = new UserInfo.TennisVip();
        resp.funVip = new UserInfo.FunVip();
        resp.sportVip = new UserInfo.SportVip();
        return resp;
    }

    /**
     * Clears the sync flag first, so a later ensureH5Login asks the server again even if the
     * removal below throws. After removal it reads the first domain back and reports empty or not
     * through error pingbacks, and a thrown exception gets its own pingback. callback2 receives
     * onFailed with msg in every case; the callers here pass null, so nothing is sent.
     */
    private void clearWebCookies(ValueCallback2<String> callback2, String msg) {
        setCookieSyncFlag(false);
        try {
            // CookieSyncManager.getInstance throws unless createInstance has run, so it is called
            // each time before the sync below.
            CookieSyncManager.createInstance(PassportBridge.getContext());
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            PassportLog.logInfo("PBLoginMgr---> ", "removeCookie success");
            // Reading the cookie back checks that the removal took effect.
            String cookie = cm.getCookie(".iqiyi.com");
            if (PBUtils.isNullOrEmpty(cookie)) {
                PassportLog.logInfo("PBLoginMgr---> ", "remove cookie success");
                PingbackSender.sendErrorPingback("", "B0003", "", "", "", "", "", "");
            } else {
                PassportLog.logInfo("PBLoginMgr---> ", "remove cookie failed");
                PingbackSender.sendErrorPingback("", "B0004", "", "", "", "", "", "");
            }
        } catch (Exception ex) {
            PassportLog.logInfo("PBLoginMgr---> ", "removeCookie failed : " + ex.getMessage());
            PingbackSender.sendErrorPingback("", "B0005", "", "", ex.getMessage(), "", "", "");
        }
        notifyStringFailure(callback2, msg);
    }

    private void clearCookiesAsync() {
        // The removal runs as an AsyncRunner job; performLogout calls this once the logged-out
        // user has been saved.
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                clearWebCookies(null, "");
            }
        });
    }

    private RetryCommand getUserInfoPoller() {
        // Created on first use; later calls return the same poller.
        if (userInfoPoller == null) {
            userInfoPoller = new RetryCommand();
        }
        return userInfoPoller;
    }

    /**
     * The outcome of the exchange is not checked: failure, network error and success all go on to
     * onRenewSuccess, so the renewed cookie is stored either way.
     */
    private void renewSportAuthCookie(final String cookie, final String timeKey, final SimpleCallback callback) {
        PassportLog.logInfo("PBLoginMgr---> ", "renewSportAuthCookie");
        PassportAuthApi.exchangeSportXAuthCookie(PassportBridge.getCurrentUser().getLoginResponse(), cookie, new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                onRenewSuccess(cookie, timeKey, callback);
            }

            @Override
            public void onNetworkError() {
                onRenewSuccess(cookie, timeKey, callback);
            }

            @Override
            public void onSuccess() {
                onRenewSuccess(cookie, timeKey, callback);
            }
        });
    }

    /**
     * request for H5 cookie
     */
    private void requestAuthCookie2(String cookieQencry, final ValueCallback2<List<String>> callback2) {
        // Sends the current cookie with a blank fingerprint, the login id and the shared request
        // id; the reply's headers carry the H5 cookies.
        LoginInfoProvider loginInfoProvider = PassportBridge.getLoginApi();
        String deviceId = FingerPrintHelper.getBlankFingerprint();
        String uid = loginInfoProvider.getLoginId();
        String requestId = getRequestId();
        HttpRequest2<JSONObject> request2 = PassportBridge.getHttpApi().requestAuthcookie2ForOther(cookieQencry, deviceId, uid, requestId, true);
        request2.setCallback(new TypedCallback<JSONObject, Map<String, List<String>>>() {
            @Override
            public void handleResult(JSONObject jo, Map<String, List<String>> headers) {
                // Only the success code yields the Set-Cookie list, which is null when the header
                // is absent; acquireAuthCookie2 treats null or empty as failure. Any other code
                // passes the server's msg.
                if ("A00000".equals(JsonUtils.getString(jo, "code"))) {
                    List<String> cookies = headers.get("Set-Cookie");
                    callback2.onSuccess(cookies);
                } else {
                    String msg = JsonUtils.getString(jo, "msg");
                    callback2.onFailed(msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                // A request failure has no message, so the empty string is sent.
                callback2.onFailed("");
            }
        });
        PassportBridge.getDataApi().request(request2);
    }

    private void saveMailActivated(boolean state) {
        // completeLogin passes true when activated is "1", and performLogout passes false.
        UserPrefs.putBoolean("LOGIN_MAIL_ACTIVATED", state, "com.iqiyi.passportsdk.SharedPreferences");
    }

    private void saveLoginUserInfo(UserInfo logoutUserInfo) {
        // Records the logged-out user's id and reads that user's phone from a preference file
        // named after the id, empty if absent. The fingerprint user id and phone are kept only
        // when a fingerprint is registered; otherwise both are set to the empty string.
        if (logoutUserInfo.getLoginResponse() != null) {
            String savedUid = logoutUserInfo.getLoginResponse().getUserId();
            PassportPrefs.setLogoutUidLastSave(savedUid);
            String savedUid_phonePrefsName = PassportPrefs.buildSpName(savedUid);
            String savedUid_phone = UserPrefs.getStringWithFallback("SUCCESS_LOGIN_USER_PHONE", "", savedUid_phonePrefsName);
            boolean isFingerRegistered = PassportPrefs.isFingerAlreadyRegister();
            PassportPrefs.setFingerUserId(isFingerRegistered ? savedUid : "");
            PassportPrefs.setFingerPhoneNum(isFingerRegistered ? savedUid_phone : "");
        }
    }

    /**
     * flush cookie to disk and check if H5 cookie is NOT empty.
     */
    private boolean flushAndCheckH5Cookie() {
        // syncCookiesToWebView uses the result to decide whether to set the sync flag, while
        // setLoginCookies ignores it; the pingback code differs by outcome.
        CookieManager cookieManager = CookieManager.getInstance();
        // flush writes the in-memory WebView cookies to persistent storage before the check reads
        // them.
        cookieManager.flush();
        if (hasH5Cookie()) {
            PingbackSender.sendErrorPingback("", "B0000", "", "", "", "", "", "");
            return true;
        } else {
            PassportLog.logInfo("PBLoginMgr---> ", "h5 cookie is empty");
            PingbackSender.sendErrorPingback("", "B0001", "", "", "", "", "", "");
            return false;
        }
    }

    private boolean hasH5Cookie() {
        // True when the first domain's WebView cookies hold a non-empty P00001 value, as parsed by
        // readPassportCookie.
        return !PBUtils.isNullOrEmpty(readPassportCookie());
    }

    private void syncCookiesAsync(final List<String> cookies, final ValueCallback2<String> callback2) {
        // Writes in an AsyncRunner job, then posts the success call to PBUtils.mainHandler.
        // callback2 gets onSuccess(null) even when syncCookiesToWebView caught an error or its
        // check failed, because that method reports only through pingbacks and the sync flag.
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                syncCookiesToWebView(cookies);
                PassportLog.logInfo("PBLoginMgr---> ", "acquire authcookie2 successful");
                PBUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback2 != null) {
                            callback2.onSuccess(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * write the given Set-Cookie values to the WebView cookie store.
     */
    private void syncCookiesToWebView(List<String> cookies) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String cookie : cookies) {
                // Only the first segment, name=value, is kept, and the attributes after the first
                // ';' are dropped. Example: "P00001=abc; Path=/" becomes "P00001=abc".
                String[] cookieNameAndValues = cookie.split(";");
                String cookie_p00001 = cookieNameAndValues[0];

                // The same pair is set on all three cookie domains, the same ones setLoginCookies
                // writes.
                cookieManager.setCookie(".iqiyi.com", cookie_p00001);
                cookieManager.setCookie(".pps.tv", cookie_p00001);
                cookieManager.setCookie("cms.ptqy.gitv.tv", cookie_p00001);
                // log for debug, only the cookie name
                int nameEnd = cookie_p00001.indexOf('=');
                // nameEnd of -1 or 0 logs an empty name, so a cookie value is never written to the
                // log.
                PassportLog.logInfo("PBLoginMgr---> ", "the h5 cookie msg is : " + (nameEnd > 0 ? cookie_p00001.substring(0, nameEnd) : ""));
            }
            // The sync flag is set only when the flushed store holds a P00001 value; otherwise it
            // keeps its previous value.
            boolean refreshToCookie = flushAndCheckH5Cookie();
            PassportLog.logInfo("PBLoginMgr---> ", "synCookies2Real-->refreshToCookie is : " + refreshToCookie);
            if (refreshToCookie) {
                setCookieSyncFlag(true);
            }
        } catch (Throwable ex) {
            PassportLog.logInfo("PBLoginMgr---> ", ex.getMessage());
            PingbackSender.sendErrorPingback("", "B0002", "", "", ex.getMessage(), "", "", "");
        }
    }

    private void logoutRemote(final String cookieQencry, int f) {
        // Ends the server session for cookieQencry. Any parsed response clears the pending entry,
        // even one with a non-success code. Only a request failure stores the cookie, so
        // retryPendingLogout can send it again. An empty cookie does nothing.
        if (PBUtils.isNullOrEmpty(cookieQencry)) {
            return;
        }
        // The empty second argument fills the slot where logoutForMobile sends "4".
        HttpRequest2<JSONObject> r = PassportBridge.getHttpApi().logout(cookieQencry, "", f);
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                clearLogoutInfo();
            }

            @Override
            public void onFailed(Object error) {
                saveLogoutInfo(cookieQencry);
            }

            private void saveLogoutInfo(String cookie) {
                UserPrefs.putStringWithType("LOGIN_OUT_INFO", cookie, "com.iqiyi.passportsdk.SharedPreferences");
            }

            private void clearLogoutInfo() {
                UserPrefs.putStringCommon("LOGIN_OUT_INFO", "com.iqiyi.passportsdk.SharedPreferences");
            }
        });

        PassportBridge.getDataApi().request(r);
    }

    /**
     * Chooses the response to log in with when the server flags it as degraded. If a user is
     * already logged in, the current user's stored response is kept and the server's response is
     * dropped. Otherwise the response cached in LogoutCache by performLogout for the same user id
     * is reused, taking only the VIP fields from the server. With no cached entry the degraded
     * response is used as it is, and a null response becomes a new empty one.
     */
    private UserInfo.LoginResponse resolveDegradedResponse(boolean alreadyLogined, UserInfo.LoginResponse loginResponse) {
        if (loginResponse == null) {
            return new UserInfo.LoginResponse();
        }
        if (loginResponse.isDegrade) {
            if (alreadyLogined) {
                return PassportBridge.getCurrentUser().getLoginResponse();
            } else {
                LogoutCache logoutCache = new LogoutCache();
                UserInfo cachedUserInfo = logoutCache.getUserInfo(loginResponse.getUserId());
                if (cachedUserInfo != null && cachedUserInfo.getLoginResponse() != null) {
                    UserInfo.LoginResponse originLoginResponse = cachedUserInfo.getLoginResponse();
                    // The cached response keeps the degraded mark, whatever value it held when it
                    // was saved.
                    originLoginResponse.isDegrade = true; // reset isDegrade value
                    originLoginResponse.mVipList = loginResponse.mVipList;
                    originLoginResponse.vip = loginResponse.vip;
                    originLoginResponse.tennisVip = loginResponse.tennisVip;
                    originLoginResponse.funVip = loginResponse.funVip;
                    originLoginResponse.sportVip = loginResponse.sportVip;
                    return originLoginResponse;
                }
            }
        }
        return loginResponse;
    }

    private void saveLoginMessage(final String logoutCookie, final int f) {
        // Offline logout path: through logoutForMobile it asks the server for an opt_key and
        // stores it in PsdkSwitchLoginManager with the user's current icon, name, phone and VIP
        // type. It does nothing when the cookie is empty or no one is logged in.
        if (PBUtils.isNullOrEmpty(logoutCookie) || !PassportBridge.isLoggedIn()) {
            return;
        }

        // Current user login info, will save to cache
        String currentIcon = PassportBridge.getCurrentUser().getLoginResponse().icon;
        String currentUserName = PassportBridge.getCurrentUser().getLoginResponse().uname;
        String currentPhoneNumber = PassportBridge.getCurrentUser().getLoginResponse().phone;
        String currentUserId = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
        // The values are read before the request because performLogout replaces the current user
        // right after this call returns.
        final long currentTime = System.currentTimeMillis();
        String currentVipType = "";
        // Every entry is checked and the last one wins that has getHashCode(status) above zero and
        // a special category; a winner with no vipType counts as "1". Example: entries A and B
        // both qualify and B has an empty vipType, so the result is "1".
        for (int i = 0; i < PassportBridge.getCurrentUser().getLoginResponse().mVipList.size(); i++) {
            UserInfo.VipListBean vipListBean = PassportBridge.getCurrentUser().getLoginResponse().mVipList.get(i);
            if (PBUtils.getHashCode(vipListBean.status) > 0 && PassportUtil.isSpecialVipType(vipListBean.vipCategory)) {
                currentVipType = PBUtils.isNullOrEmpty(vipListBean.vipType) ? "1" : vipListBean.vipType;
            }
        }
        final String finalVipType = currentVipType;
        logoutForMobile(logoutCookie, new ResultCallback<JSONObject>() {
                    // The callback works from these copies taken before logout, not from the
                    // current user, which may have been replaced by the time it runs.
                    private String iconCopy = currentIcon;
                    private String phoneCopy = currentPhoneNumber;
                    private String usernameCopy = currentUserName;
                    private String vipTypeCopy = finalVipType;
                    private String uidCopy = currentUserId;
                    private long timeCopy = currentTime;

                    @Override
                    public void onSuccess(JSONObject cookie) {
                        // Any success clears the pending logout entry; an empty or missing opt_key
                        // then stores nothing.
                        clearLogoutInfo();
                        String optKey = JsonUtils.getString(cookie, "opt_key");
                        long expire = JsonUtils.getLong(cookie, "expire");
                        if (!PBUtils.isNullOrEmpty(optKey)) {
                            PsdkLoginInfoBean loginInfoBean = new PsdkLoginInfoBean(iconCopy, usernameCopy, phoneCopy, vipTypeCopy, uidCopy, optKey, timeCopy, expire, false, false);
                            //Save LoginInfo into cache
                            PsdkSwitchLoginManager.INSTANCE.saveLoginInfo(loginInfoBean, false);
                        }
                    }

                    @Override
                    public void onFailed(String code, String failMsg) {
                        // A server or network error keeps the cookie for retryPendingLogout.
                        saveLogoutInfo(logoutCookie);
                        PassportLog.logInfo("PBLoginMgr---> ", "save message failed : $failMsg");
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A network error is handled like a server error, and the cookie stays for
                        // retryPendingLogout.
                        saveLogoutInfo(logoutCookie);
                        PassportLog.logInfo("PBLoginMgr---> ", "save message on net error");
                    }

                    private void saveLogoutInfo(String cookie) {
                        UserPrefs.putStringWithType("LOGIN_OUT_INFO", cookie, "com.iqiyi.passportsdk.SharedPreferences");
                    }

                    private void clearLogoutInfo() {
                        UserPrefs.putStringCommon("LOGIN_OUT_INFO", "com.iqiyi.passportsdk.SharedPreferences");
                    }
                },
                f
        );
    }

    /**
     * Last step of every login and refresh: it builds a logged-in UserInfo from the response,
     * saves it through PassportBridge and records side data. autoLogin here is true when a user
     * was already logged in at request time, because fetchUserInfoFull passes alreadyLogined. The
     * first-login bookkeeping therefore runs only for a new login or while PsdkSwitchLoginManager
     * is enabled. callback fires from the saveUserInfo completion, after the login pingbacks.
     */
    private void completeLogin(boolean warmStart, final UserInfo.LoginResponse loginResponse, String areaCode, String phone, String userAccount, final boolean autoLogin, final SimpleCallback callback) {

        setLoggingIn(true);
        // New-login bookkeeping: device name, login time, the last login way saved again with its
        // extra cleared, and risk-logout data cleared.
        if (!autoLogin || PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            PassportPrefs.setLastUserDeviceType(PBUtils.getEncodedDeviceName());
            AccountInfoHolder.getInstance().setLastLoginTime(System.currentTimeMillis());

            String loginTypeCache = LoginTypeProvider.getLastLoginWay();
            if (!PBUtils.isNullOrEmpty(loginTypeCache)) {
                LoginTypeProvider.setLastLoginWay(loginTypeCache);
                LoginTypeProvider.setLoginTypeExtra("");
            }

            PassportPrefs.clearRiskLogoutData();
        }

        UserInfo userInfo = new UserInfo();
        String authCookie = loginResponse.cookie_qencry;
        // While PsdkSwitchLoginManager is enabled every login counts as warm, so the stored cookie
        // never replaces the response's one and saveUserLogin always runs.
        if (PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            warmStart = true;
        }
        // When an already logged-in user is refreshed on a cold path, the stored cookie wins over
        // the response's cookie if present, and the response is updated so both hold the same
        // value.
        if (!warmStart && autoLogin) {
            String cookie_qencry_indb = PassportUtil.getCookieQencry();
            if (!PBUtils.isNullOrEmpty(cookie_qencry_indb)) {
                loginResponse.cookie_qencry = cookie_qencry_indb; //update response auth cookie with qencry
                authCookie = cookie_qencry_indb;
            }
        }
        userInfo.setAuth(authCookie);
        CookieTimeCache.getInstance().recordCookie(authCookie);
        // Account, area code and phone each take the caller's value when non-empty and the
        // response's otherwise; handleUserInfo passes empty strings, so that path always uses the
        // response.
        userInfo.setUserAccount(PBUtils.isNullOrEmpty(userAccount) ? loginResponse.uname : userAccount);
        userInfo.setAreaCode(PBUtils.isNullOrEmpty(areaCode) ? loginResponse.area_code : areaCode);
        userInfo.setUserPhoneNum(PBUtils.isNullOrEmpty(phone) ? loginResponse.phone : phone);
        userInfo.setUserEmail(loginResponse.email);
        userInfo.setLastIcon(loginResponse.icon);
        userInfo.setLoginResponse(loginResponse);
        userInfo.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // saveUserLogin runs for a new login or a warm start; a refresh on a cold start skips it.
        if (!autoLogin || warmStart) {
            PsdkSwitchLoginManager.INSTANCE.saveUserLogin(userInfo, "", 0L, true);
        }
        // The second argument is true only for a new login; the completion callback carries the
        // pingbacks, the caller's callback and the poller start.
        PassportBridge.saveUserInfo(userInfo, !autoLogin, new MivoViaPreSubmitEvent() {
            @Override
            public void onComplete() {
                if (!autoLogin || PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
                    PingbackSender.sendEmbedLoginPingback("pssdkhf-lgscs");
                    LoginPingback.sendLoginSuccessPingback("PmOnGetUserInfo");
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                // The poller starts on every new login with its retry count reset to 0; on a
                // refresh it starts only when RetryCommand.Retry.shouldRetry() allows.
                if (!autoLogin || RetryCommand.Retry.shouldRetry()) {
                    if (!autoLogin) {
                        RetryCommand.Retry.setRetryCount(0);
                    }
                    PassportLog.logInfo("PBLoginMgr---> ", "tryToObtainUserInfoInterval start");
                    getUserInfoPoller().scheduleRetry();
                }
            }
        });
        // These steps run right after saveUserInfo is called, not inside its completion callback,
        // so they do not wait for onComplete.
        markVerifiedIfPhoneBound(loginResponse);
        saveMailActivated("1".equals(loginResponse.activated));
        PassportPrefs.setLatestLoginUserId(loginResponse.getUserId());
        PassportPrefs.setLastLoginIsVip(PassportUtil.isVipCurrent());
        // An SDK state of -1 sets the SNS login type to 0, replacing any stored type.
        if (PassportUtil.getSdkState() == -1) {
            LoginManager.getInstance().setSnsLoginType(0);
        }
    }

    private void markVerifiedIfPhoneBound(UserInfo.LoginResponse loginResponse) {
        // Marks the user verified when the response shows a phone or a bind_type of "3" or "4".
        // getVerificationState may already have set 1 as a side effect, and then nothing else
        // happens; a null response is ignored.
        if (getVerificationState() == 1 || loginResponse == null) {
            return;
        }
        if ((!PBUtils.isNullOrEmpty(loginResponse.phone) || "3".equals(loginResponse.bind_type)) || "4".equals(loginResponse.bind_type)) {
            LoginManager.getInstance().setVerificationState(1);
        }
    }

    private boolean isAuthCookieInvalid(String code) {
        // A true result makes renewAuthCookie log the user out and checkInsecureAccount report
        // failure.
        return AuthChecker.isKickOutCode(code);
    }

    private void updateUserToken(final String uid, final String vipType) {
        // performLogout calls this with the user's id and VIP level when infoNotNULL is true; the
        // status check runs as an AsyncRunner job, so logout does not wait for it.
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                PassportAuthApi.checkAuthStatus2(uid, vipType);
            }
        });
    }

    private void obtainXinyingCookie(final boolean warmStart, final UserInfo.LoginResponse loginResponse, final String areaCode, final String phone, final String userAccount, final boolean autoLogin, final SimpleCallback callback) {
        // Same pattern as renewSportAuthCookie: every outcome of the exchange, success or not,
        // goes on to completeLogin with the same arguments, so login never stops here.
        PassportLog.logInfo("PBLoginMgr---> ", "obtainXAuthcookieForXinying");
        PassportAuthApi.exchangeSportXAuthCookie(loginResponse, "", new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                PassportLog.logInfo("PBLoginMgr---> ", "obtainXAuthcookieForXinying fail");
                completeLogin(warmStart, loginResponse, areaCode, phone, userAccount, autoLogin, callback);
            }

            @Override
            public void onNetworkError() {
                PassportLog.logInfo("PBLoginMgr---> ", "obtainXAuthcookieForXinying fail");
                completeLogin(warmStart, loginResponse, areaCode, phone, userAccount, autoLogin, callback);
            }

            @Override
            public void onSuccess() {
                PassportLog.logInfo("PBLoginMgr---> ", "obtainXAuthcookieForXinying success");
                completeLogin(warmStart, loginResponse, areaCode, phone, userAccount, autoLogin, callback);
            }
        });
    }

    /**
     * clear the WebView cookies, then send the login success callback.
     */
    private void clearCookiesAndNotify(final boolean infoNotNull, MivoViaPreSubmitEvent finalCallback) {
        // The cookie removal runs on the caller's thread and finishes before any listener is told.
        clearWebCookies(null, "");
        sendLoginSuccessCallback(infoNotNull, finalCallback);
    }

    /**
     * updateAuthCookie itself skips a logged-out user and an unchanged cookie. The renewal time is
     * saved only when a callback is given, so a call without one leaves the 24-hour gate in
     * renewAuthCookie open.
     */
    private void onRenewSuccess(String cookie, String timeKey, SimpleCallback callback) {
        updateAuthCookie(cookie);
        if (callback != null) {
            UserPrefs.putLong(timeKey, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
            callback.onSuccess();
        }
    }

    /**
     * infoNotNull arrives here as the warmStart value. A new login with BizUtils.isBizAvailable()
     * or PBUtils.isFeatureEnabled() first goes through obtainXinyingCookie; every other case goes
     * straight to completeLogin. A null response returns without calling callback.
     */
    private void onGetUserInfo(boolean infoNotNull, UserInfo.LoginResponse loginResponse, String areaCode, String phone, String userAccount, boolean autoLogin, SimpleCallback callback) {

        if (loginResponse == null) {
            PassportLog.logInfo("PBLoginMgr---> ", "loginResponse is null, so return");
            return;
        }
        PassportLog.logInfo("PBLoginMgr---> ", "onGetUserInfo");

        if (!autoLogin) {
            if (BizUtils.isBizAvailable() || PBUtils.isFeatureEnabled()) {
                obtainXinyingCookie(infoNotNull, loginResponse, areaCode, phone, userAccount, autoLogin, callback);
                return;
            }
        }
        completeLogin(infoNotNull, loginResponse, areaCode, phone, userAccount, autoLogin, callback);
    }

    /**
     * The empty strings make completeLogin use the response's own account, area code and phone.
     */
    private void handleUserInfo(boolean warmStart, UserInfo.LoginResponse loginResponse, boolean autoLogin, SimpleCallback callback) {
        onGetUserInfo(warmStart, loginResponse, "", "", "", autoLogin, callback);
    }

    /**
     * Null-safe, so callers may pass no callback.
     */
    private void notifyStringFailure(ValueCallback2<String> callback2, String msg) {
        if (callback2 != null) {
            callback2.onFailed(msg);
        }
    }

    private void notifyFailure(SimpleCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    /**
     * ensureH5Login falls back to this when the server gives no cookies: LoginSyncTask writes them
     * from the user's response in an AsyncRunner job and then posts the success callback.
     */
    private void writeUserCookiesAsync(final UserInfo userInfo, final boolean infoNotNull, final MivoViaPreSubmitEvent callback) {
        AsyncRunner.postJob(new LoginSyncTask(this, userInfo, infoNotNull, callback));
    }

    /**
     * completeLogin sets it to true at its start, and performLogout sets it to false.
     */
    private void setLoggingIn(boolean loggingIn) {
        PassportPrefs.setPsdkLoginSign(loggingIn);
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second check
     * stops two threads that waited on it from each building one.
     */
    public static LoginManager getInstance() {

        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public int getSnsLoginType() {
        return snsLoginType;
    }

    /**
     * Memory and the passport preference file change together, so readSnsLoginType finds the value
     * without its fallback.
     */
    public void setSnsLoginType(int type) {
        snsLoginType = type;
        UserPrefs.putInt("SNS_LOGIN_TYPE", type, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Writes the login cookies into the WebView straight from the response, without calling the
     * server. P00001 holds the auth cookie, P00002 a URL-encoded JSON profile and P00003 the user
     * id, each set on all three domains. Unlike syncCookiesToWebView it never sets the sync flag
     * to true, so the next ensureH5Login still asks the server. A null response only clears the
     * flag.
     */
    public void setLoginCookies(UserInfo.LoginResponse loginResponse) {

        if (loginResponse == null) {
            setCookieSyncFlag(false);
            return;
        }
        JSONObject cookie_p00002 = new JSONObject();
        try {
            cookie_p00002.put("uid", loginResponse.getUserId());
            cookie_p00002.put("user_name", loginResponse.uname);
            cookie_p00002.put("email", loginResponse.email);
            cookie_p00002.put("nickname", loginResponse.uname);
            cookie_p00002.put("pru", loginResponse.getUserId());
            cookie_p00002.put("type", loginResponse.accountType);
            cookie_p00002.put("pnickname", loginResponse.uname);
        } catch (JSONException e) {
            PassportLog.logInfo("PBLoginMgr---> ", e.getMessage());
        }
        String encoded_cookie_p00002 = null;
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            encoded_cookie_p00002 = URLEncoder.encode(cookie_p00002.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            PassportLog.logInfo("PBLoginMgr---> ", e.getMessage());
        }
        try {
            CookieManager cm = CookieManager.getInstance();
            //set cookies to all sub domain
            cm.setCookie(".iqiyi.com", "P00001=" + loginResponse.cookie_qencry);
            cm.setCookie(".iqiyi.com", "P00002=" + encoded_cookie_p00002);
            cm.setCookie(".iqiyi.com", "P00003=" + loginResponse.getUserId());
            cm.setCookie(".pps.tv", "P00001=" + loginResponse.cookie_qencry);
            cm.setCookie(".pps.tv", "P00002=" + encoded_cookie_p00002);
            cm.setCookie(".pps.tv", "P00003=" + loginResponse.getUserId());
            cm.setCookie("cms.ptqy.gitv.tv", "P00001=" + loginResponse.cookie_qencry);
            cm.setCookie("cms.ptqy.gitv.tv", "P00002=" + encoded_cookie_p00002);
            cm.setCookie("cms.ptqy.gitv.tv", "P00003=" + loginResponse.getUserId());
            // The return value is ignored; only the pingback records the outcome.
            flushAndCheckH5Cookie();
        } catch (Throwable ex) {
            PassportLog.logInfo("PBLoginMgr---> ", ex.getMessage());
            PingbackSender.sendErrorPingback("", "B0002", "", "", ex.getMessage(), "", "", "");
        }
    }

    /**
     * Server logout that reports through a ResultCallback: the data object on the success code,
     * code and msg otherwise, and onError(null) when the request fails. An empty authcookie
     * returns without calling back.
     */
    public void logoutForMobile(String authcookie, final ResultCallback<JSONObject> callback, int type) {

        if (PBUtils.isNullOrEmpty(authcookie)) {
            return;
        }
        // Sent in the app version slot; logoutRemote sends the empty string there.
        String app_version_name_lite = "4";
        HttpRequest2<JSONObject> r = PassportBridge.getHttpApi().logout(authcookie, app_version_name_lite, type);
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                String code = JsonUtils.getString(jo, "code");
                String msg = JsonUtils.getString(jo, "msg");
                if ("A00000".equals(code)) {
                    JSONObject dataJo = JsonUtils.getJSONObject(jo, "data");
                    if (callback != null) {
                        callback.onSuccess(dataJo);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onError(null);
                }
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    /**
     * Makes sure the WebView has H5 login cookies before the login success callbacks go out. A
     * logged-out user, or one without cookie_qencry, has its cookies cleared instead, and the
     * callbacks still fire. The server is skipped only when the sync flag is set, cookie equals
     * the user's cookie and P00001 is present in the WebView; if any one fails, the request is
     * sent. Example: flag set and WebView cookie present, but cookie differs, so a new authcookie2
     * is fetched.
     */
    public void ensureH5Login(final String cookie, final UserInfo userInfo, final boolean infoNotNull, final MivoViaPreSubmitEvent finalCallback) {
        if (userInfo == null || userInfo.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
            clearCookiesAndNotify(infoNotNull, finalCallback);
            return;
        }
        String cookie_qencry = null;
        if (userInfo.getLoginResponse() != null) {
            cookie_qencry = userInfo.getLoginResponse().cookie_qencry;
        }
        if (PBUtils.isNullOrEmpty(cookie_qencry)) {
            clearCookiesAndNotify(infoNotNull, finalCallback);
            return;
        }
        boolean isSyncCookie = PassportPrefs.isRecordSyncCookieResult();
        boolean h5CookieExists = hasH5Cookie();
        // cookie is the caller's last known value; a null cookie simply compares as unequal.
        boolean hasCookieQencry = cookie_qencry.equals(cookie);
        boolean shouldFireRequest2Authcookie2 = !(isSyncCookie && hasCookieQencry && h5CookieExists);

        if (!shouldFireRequest2Authcookie2) {
            // No new cookie is needed, so listeners are notified and finalCallback runs at once.
            sendLoginSuccessCallback(infoNotNull, finalCallback);
        } else {
            // If the server path fails, the cookies are written locally instead, and that path
            // still ends in sendLoginSuccessCallback.
            acquireAuthCookie2(cookie_qencry, new ValueCallback2<String>() {
                @Override
                public void onSuccess(String msg) {
                    PassportLog.logInfo("PBLoginMgr---> ", "create cookie for h5 successful");
                    sendLoginSuccessCallback(infoNotNull, finalCallback);
                }

                @Override
                public void onFailed(String msg) {
                    PassportLog.logInfo("PBLoginMgr---> ", "create cookie for h5 failed");
                    writeUserCookiesAsync(userInfo, infoNotNull, finalCallback);
                }
            });
        }
    }

    /**
     * 获取用户信息
     */
    public void refreshUserInfo(final SimpleCallback callback) {
        // Sends any logout left pending by an earlier failed request before the refresh starts.
        retryPendingLogout();
        if (!PassportBridge.isLoggedIn()) {
            notifyFailure(callback, "", "");
            return;
        }
        String cookie_qencry = PassportUtil.getCookieQencry();
        // A server error logs the user out before the failure is passed on; a network error leaves
        // the session as it is.
        refreshUserInfoWithCookie(cookie_qencry, new SimpleCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                PassportBridge.logoutWithState(true, 1);
                notifyFailure(callback, code, msg);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        });
    }

    /**
     * The refresh for callers holding a module callback: success hands on null, a server error
     * its code and a network error nothing.
     */
    public void refreshUserInfo(final org.velreren.video.module.icommunication.Callback<String> callback) {
        // Each outcome is mapped to the module callback, and a null module callback is tolerated.
        refreshUserInfo(new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) callback.onFail(code);
            }

            @Override
            public void onNetworkError() {
                if (callback != null) callback.onFail(null);
            }
        });
    }

    /**
     * retry the remote logout whose cookie was saved after a failed request.
     */
    public void retryPendingLogout() {
        // A missing or cleared entry makes the check below send nothing.
        String logoutCookie = UserPrefs.getStringWithFallback("LOGIN_OUT_INFO", null, "com.iqiyi.passportsdk.SharedPreferences");
        if (!PBUtils.isNullOrEmpty(logoutCookie)) {
            // Type 1 is used for every retry, whatever type the first attempt had.
            logoutRemote(logoutCookie, 1);
        }
    }

    public void refreshUserInfoWithCookie(String cookie, SimpleCallback callback) {
        // The false reaches fetchUserInfoFull as strongVerify, so setNewRegUser(false) is recorded
        // on success.
        fetchUserInfoForCookie(cookie, false, callback);
    }

    public void refreshUserInfoDefault() {
        // Same as refreshUserInfoWithCookie with the stored cookie and no callback, so the outcome
        // is not reported to anyone.
        String cookie = PassportUtil.getCookieQencry();
        fetchUserInfoForCookie(cookie, false, null);
    }

    public void upgradeAuthCookie(String infoExternal) {
        // Trades the stored cookie plus infoExternal for a new auth cookie. A success code with
        // non-empty data replaces the stored cookie; every other outcome, network failure
        // included, is ignored.
        HttpRequest2<JSONObject> r = PassportBridge.getHttpApi().upgradeAuthcookie(PassportUtil.getCookieQencry(), infoExternal);
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                if ("A00000".equals(jo.optString("code"))) {
                    String authcookie = jo.optString("data");
                    if (!PBUtils.isNullOrEmpty(authcookie)) {
                        LoginManager.getInstance().updateAuthCookie(authcookie);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
            }

        });

        PassportBridge.getDataApi().request(r);
    }

    public void fetchUserInfoForCookie(String cookie, boolean autoLogin, SimpleCallback callback) {
        // This autoLogin ends up as fetchUserInfoFull's strongVerify, the value given to
        // setNewRegUser; whether the call counts as a refresh is decided there from the login
        // state, not from this argument.
        fetchUserInfoByCookie(cookie, false, "", autoLogin, callback);
    }

    public void fetchUserInfoCore(boolean finalLogin, String cookie, boolean noPrompt, String from, boolean ndrSyncReq, SimpleCallback ordinaryReq) {

        // Adds encryptRsp=false and passes every other argument through unchanged.
        fetchUserInfoFull(finalLogin, cookie, noPrompt, from, ndrSyncReq, false, ordinaryReq);
    }

    public void fetchUserInfoByCookie(String cookie, boolean finalLogin, String from, boolean autoLogin, SimpleCallback ordinaryReq) {

        // The arguments shift here: finalLogin becomes noPrompt, autoLogin becomes ndrSyncReq and
        // so strongVerify, and the first fetchUserInfoCore argument is always false.
        fetchUserInfoCore(false, cookie, finalLogin, from, autoLogin, ordinaryReq);
    }

    public void fetchUserInfoSilent(boolean autoLogin, String cookie, boolean noPrompt, String from, SimpleCallback ordinaryReq) {
        // This autoLogin becomes fetchUserInfoFull's finalLogin, which completeLogin receives as
        // warmStart; ndrSyncReq is always false.
        fetchUserInfoCore(autoLogin, cookie, noPrompt, from, false, ordinaryReq);
    }

    /**
     * Client version sent with the info request: the app's version name. It falls back to "8.0"
     * when that is missing, empty, or throws.
     */
    private static String getClientVersion() {
        // Any exception thrown while reading the version leads to the default below.
        try {
            String clientVersion = DeviceUtils2.getVersionName(PassportBridge.getContext());
            if (!StringUtils.isEmpty(clientVersion)) {
                return clientVersion;
            }
        } catch (Exception ex) {
            // fall back to the default version below
        }
        return "8.0";
    }

    public void fetchUserInfoFull(final boolean finalLogin, final String p00001Cookie, final boolean noPrompt, final String qyErrInfo, final boolean strongVerify, boolean encryptRsp, final SimpleCallback ordinaryReq) {

        // Opposite snapshots of the login state taken at call time, so a login that finishes
        // meanwhile does not change how this response is handled.
        final boolean autoLogin = !PassportBridge.isLoggedIn();
        final boolean alreadyLogined = PassportBridge.isLoggedIn();
        String cookie = p00001Cookie;
        // An empty p00001Cookie falls back to the stored cookie.
        if (PBUtils.isNullOrEmpty(cookie)) {
            cookie = PassportUtil.getCookieQencry();
        }
        String app_version_name_lite = DeviceUtils2.getVersionName(PassportBridge.getContext());
        // Without an HTTP API no request can be sent, so the caller gets an empty failure at once.
        if (PassportBridge.getHttpApi() == null) {
            PassportLog.logInfo("PBLoginMgr---> ", "not init");
            if (ordinaryReq != null) {
                ordinaryReq.onFailed("", "");
            }
            return;
        }

        // A null version name is sent as the empty string here, while getClientVersion supplies
        // its own default for the last argument.
        HttpRequest2<UserInfo.LoginResponse> infoRequest = PassportBridge.getHttpApi().info(cookie, 0, 1, "userinfo,vip_list,update_items,reginfo,icon_pendant,sports,auditing,private,encrypt_id,taodou", app_version_name_lite == null ? "" : app_version_name_lite, "1", getClientVersion());
        if (encryptRsp) {
            infoRequest.enableEncryption();
        }
        final String cookie_qencry = cookie;
        // This parser is a different class from the imported LoginResponseParser that
        // requestVipInfo uses, hence the full name.
        infoRequest.setParser(new com.iqiyi.passportsdk.iface.parser.LoginResponseParser(0)).setCallback(new Callback2<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse loginResponse) {
                String code = "";
                String msg = "";
                if (loginResponse != null) {
                    code = loginResponse.code;
                    msg = loginResponse.msg;
                }

                // Every response is traced before the success check.
                LoginTrace.getInstance().recordLoginResult(code, msg, "info.action");
                if (loginResponse == null || !"A00000".equals(code)) {
                    SimpleCallback simpleCallback = ordinaryReq;
                    if (simpleCallback != null) {
                        simpleCallback.onFailed(code, msg);
                    }

                    // The fail pingback goes out only when no user was logged in at call time.
                    if (autoLogin) {
                        LoginPingback.sendLoginFailPingback("PBLoginMgrInfo");
                    }

                    return;
                }

                // Reached only with the success code.
                PassportPrefs.setNewRegUser(strongVerify);
                AccountInfoHolder.getInstance().setLogoutType(-1);
                UserInfo.LoginResponse finalLoginResponse = resolveDegradedResponse(!autoLogin, loginResponse);

                // The request's cookie always replaces the cookie in the resolved response,
                // including one restored from LogoutCache.
                finalLoginResponse.cookie_qencry = cookie_qencry;
                // vip info failed in the info response, request it separately
                if (!"A00301".equals(msg)) {
                    handleUserInfo(finalLogin, finalLoginResponse, alreadyLogined, ordinaryReq);
                } else {
                    fetchVipAndLogin(finalLogin, finalLoginResponse, alreadyLogined, null, ordinaryReq);
                }
            }

            @Override
            public void onFailed(Object error) {
                // Network errors are reported only when no user was logged in at call time.
                if (autoLogin) {
                    NetworkErrorLogger.reportNetworkError("", error, "info.action");
                }
                SimpleCallback simpleCallback = ordinaryReq;
                if (simpleCallback != null) {
                    simpleCallback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(infoRequest);
    }

    public void requestVipAndLogin(UserInfo.LoginResponse loginResponse, boolean alreadyLogined, LoginCallback loginSecond, SimpleCallback ordinaryReq) {
        // The first fetchVipAndLogin argument is always false on this path, so it never starts a
        // warm login.
        fetchVipAndLogin(false, loginResponse, alreadyLogined, loginSecond, ordinaryReq);
    }

    /**
     * Fetches VIP data separately and merges it into loginResponse before login goes on. On
     * success the VIP fields are copied and msg cleared. On failure, or with a response of another
     * type, msg and the four VIP codes are set to A00301. Both routes end in handleUserInfo and
     * then loginSecond, so login goes ahead even without VIP data.
     */
    private void fetchVipAndLogin(final boolean noPrompt, final UserInfo.LoginResponse loginResponse, final boolean alreadyLogined, final LoginCallback loginSecond, final SimpleCallback ordinaryReq) {
        requestVipInfo(loginResponse, new Callback2() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof UserInfo.LoginResponse) {
                    UserInfo.LoginResponse vipResponse = (UserInfo.LoginResponse) response;
                    loginResponse.mVipList = vipResponse.mVipList;
                    loginResponse.tennisVip = vipResponse.tennisVip;
                    loginResponse.vip = vipResponse.vip;
                    loginResponse.funVip = vipResponse.funVip;
                    loginResponse.sportVip = vipResponse.sportVip;
                    loginResponse.msg = "";
                    notifyResult();
                } else {
                    // A response of the wrong type is handled as a failure.
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(Object error) {
                // The failure path writes into the four VIP objects, so loginResponse must carry
                // non-null ones.
                loginResponse.msg = "A00301";

                loginResponse.tennisVip.code = "A00301";
                loginResponse.vip.code = "A00301";
                loginResponse.funVip.code = "A00301";
                loginResponse.sportVip.code = "A00301";

                notifyResult();
            }

            private void notifyResult() {
                // handleUserInfo is started before loginSecond is told.
                handleUserInfo(noPrompt, loginResponse, alreadyLogined, ordinaryReq);

                if (loginSecond != null) {
                    loginSecond.onSuccess(loginResponse);
                }
            }
        });
    }

    /**
     * Requests VIP info using the P00001 cookie header. The endpoint depends on the international
     * flag, and pad apps replace ptid with one of two fixed platform ids. callback gets the parsed
     * response, or onFailed(null) when parsing yields null or the request fails.
     */
    private void requestVipInfo(final UserInfo.LoginResponse loginResponse, final Callback2 callback) {
        String ptid = PassportBridge.getLoginApi().getPtid();
        String url;

        if (PassportBridge.getConfigApi().isIntlVersion()) {
            url = "https://intl-vinfo.vip.iqiyi.com/external/vip_info";
        } else {
            url = "https://vinfo.vip.iqiyi.com/external/vip_info";
        }

        if (DeviceUtils2.isPadApp(PassportBridge.getContext())) {
            ptid = PassportBridge.getConfigApi().isAltPadPlatform() ? "02022001010010000000" : "02022001010000000000";
        }
        // messageId is the prefix plus a 32-character dashless UUID, new for each request.
        String messageId = "GphoneBaseline_" + UUID.randomUUID().toString().replaceAll("-", "");

        Map<String, String> formParams = new HashMap<>();
        formParams.put("platform", ptid);
        formParams.put("appVersion", DeviceUtils2.getVersionName(PassportBridge.getContext()));
        formParams.put("bizSource", "GphoneBaseline");
        formParams.put("messageId", messageId);
        formParams.put("version", "5.0");

        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "P00001=" + loginResponse.cookie_qencry);

        HttpRequest2 request = HttpRequest2.create(UserInfo.LoginResponse.class)
                .setTimeout(1)
                .setUrl(url)
                .setRetryCount(2)
                .setFormParams(formParams)
                .setCacheMode(500)
                .setParser(new LoginResponseParser())
                .setHeaders(headers)
                .setCallback(new Callback2<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse loginResponse) {
                        if (loginResponse != null) {
                            if (callback != null) {
                                callback.onSuccess(loginResponse);
                            }
                        } else {
                            // A null parse result is handled like a request failure.
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (callback != null) {
                            callback.onFailed(null);
                        }
                    }
                });

        PassportBridge.getDataApi().request(request);

    }

    public void smsLoginOrRegister2(int action, String phoneNum, String phoneAreaCode, String captcha, final CheckCallback callback, String buss) {

        // Same as smsLoginOrRegisterWithExtra with an empty SMS token.
        smsLoginOrRegisterWithExtra(action, phoneNum, phoneAreaCode, captcha, "", callback, buss);
    }

    public void smsLoginOrRegisterWithExtra(int action, String phoneNum, String phoneAreaCode, String captcha, String smsToken, final CheckCallback callback, String buss) {

        // Logs in or registers with an SMS code, sending the blank fingerprint and the optional
        // smsToken.
        HttpRequest2<JSONObject> r = PassportBridge.getApi(BaseHttpApi.class).smsLoginOrRegister(phoneNum,
                phoneAreaCode, captcha, action, 1, FingerPrintHelper.getBlankFingerprint(), smsToken, buss);
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {

                String code = JsonUtils.getString(jo, "code");
                String msg = JsonUtils.getString(jo, "msg");
                LoginTrace.getInstance().recordLoginResult(code, msg, "cellphone_authcode_login");
                // Verify data is parsed for every response before the code check, so
                // LoginVerifyManager already knows of any second check when the branch below asks.
                JSONObject data = JsonUtils.getJSONObject(jo, "data");
                // 处理接口返回的各种二次校验逻辑
                LoginVerifyManager.INSTANCE.parseVerifyData(code, data);
                if ("A00000".equals(code) && data != null) {
                    String authcookie = data.optString("authcookie");
                    // A missing isNewUser field counts as a new user; the token is kept for
                    // getSmsLoginToken.
                    boolean isNewUser = data.optBoolean("isNewUser", true);
                    String token = data.optString("token");
                    setSmsLoginToken(token);
                    if (callback != null) {
                        callback.onCheck(authcookie, isNewUser);
                    }
                } else {
                    if (LoginVerifyManager.INSTANCE.needsSecondVerify(code)) {// 需要二次校验
                        // Without stored auth info the code falls through to the plain failure
                        // below.
                        final AuthInfo2 authInfo = LoginVerifyManager.INSTANCE.getAuthInfo();
                        if (authInfo != null) {
                            // The second check has three outcomes: a failure is passed on with a
                            // fail pingback, a token is stored and reported as P00807, and a
                            // success passes the new cookie with isNewUser false.
                            acquireTokenForAccount(authInfo, new AuthInfo2.Callback() {
                                @Override
                                public void onFail(String code, String msg2) {
                                    if (callback != null) {
                                        callback.onFailed(code, msg2);
                                    }
                                    LoginPingback.sendLoginFailPingback("PBLoginOrRegisterBySms");
                                }

                                @Override
                                public void onToken(String s) {
                                    AccountInfoHolder.getInstance().setOnLoginToken(s);
                                    if (callback != null) {
                                        callback.onFailed("P00807", "");
                                    }
                                }

                                @Override
                                public void onSuccess(String s) {
                                    if (callback != null) {
                                        callback.onCheck(s, false);
                                    }
                                }
                            });
                            return;
                        }
                    }
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                    // P00950 and P00960 still reach the caller but are left out of the fail
                    // pingback.
                    if (!"P00950".equals(code) && !"P00960".equals(code)) {
                        LoginPingback.sendLoginFailPingback("PBLoginOrRegisterBySms");
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }

                NetworkErrorLogger.reportNetworkError("", error, "cellphone_authcode_login");
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    public String getRequestId() {
        // Built once from the URL-encoded context id followed by the current milliseconds, then
        // reused. Example: context id "ab" at 1000 ms gives "ab1000".
        if (TextUtils.isEmpty(requestId)) {
            requestId = PBUtils.urlEncode(PBUtils.getContextId()) + System.currentTimeMillis();
        }
        return requestId;
    }

    /**
     * Requests authcookie2 and writes the returned Set-Cookie values to the WebView. A null or
     * empty header list becomes a failure with a fixed message, so callback2 always hears exactly
     * one result.
     */
    private void acquireAuthCookie2(String cookieQencry,
                                    final ValueCallback2<String> callback2) {
        requestAuthCookie2(cookieQencry, new ValueCallback2<List<String>>() {
            @Override
            public void onSuccess(List<String> cookies) {
                if (cookies == null || cookies.size() == 0) {
                    String msg = "response header without Set-cookie";
                    onFailed(msg);
                    return;
                }
                // callback2 gets its success from syncCookiesAsync after the cookies are written.
                syncCookiesAsync(cookies, callback2);
            }

            @Override
            public void onFailed(String msg) {
                PassportLog.logInfo("PBLoginMgr---> ", "acquire authcookie2 failed, msg is : " + msg);
                notifyStringFailure(callback2, msg);

            }
        });
    }

    // 清理登录凭证
    private void clearTokens() {

        // Sets expiry and save time to 0 and both tokens to the empty string; performLogout calls
        // this on every logout.
        PassportLog.logInfo("PBLoginMgr---> ", "logout so refresh all token data");
        UserPrefs.putLong("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
        UserPrefs.putStringWithType("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        UserPrefs.putStringWithType("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        UserPrefs.putLong("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
    }

    private void saveUserInfoAsync(final UserInfo userInfo) {
        // Saves the departing user to LogoutCache in an AsyncRunner job; resolveDegradedResponse
        // later reads it by user id to restore a degraded login.
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                new LogoutCache().saveLogoutInfo(userInfo);
            }
        });
    }

    /**
     * Sends the login event and calls the own listener, then each registered listener. The
     * registered list is cleared after one use. The one-shot success callback is skipped while
     * isJalvetoNewUserEligible is true and then stays for a later call. finalCallback always runs
     * last.
     */
    final void sendLoginSuccessCallback(boolean refreshOrAuto, MivoViaPreSubmitEvent finalCallback) {
        PassportLog.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback, send is : " + refreshOrAuto);
        // With refreshOrAuto false no event is sent and no listener is called; only finalCallback
        // runs.
        if (!refreshOrAuto) {
            PassportLog.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback has send, so return");
            notifyCallback(finalCallback);
            return;
        }
        // Event 1 goes out only when ModuleManager.isUseEventMetroForBiz() is true.
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(1));
        }
        if (loginListener != null) {
            PassportLog.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback on All");
            loginListener.onLogin();
        }
        AccountInfoHolder accountInfoHolder = AccountInfoHolder.getInstance();
        if (accountInfoHolder != null && accountInfoHolder.getListeners() != null) {
            for (LoginListener listener : accountInfoHolder.getListeners()) {
                if (listener != null) {
                    listener.onLogin();
                }
            }
            AccountInfoHolder.getInstance().clearListeners();
        }
        // This result callback belongs to a different LoginManager class, the one in the imported
        // SDK login package, not to this class.
        com.iqiyi.passportsdk.login.LoginResultCallback resultCallback = com.iqiyi.passportsdk.login.LoginManager.getInstance().getLoginResultCallback();
        if (resultCallback != null) {
            resultCallback.onSuccess(null);
        }
        if (accountInfoHolder != null && accountInfoHolder.getPreSubmitEvent() != null && !PBUtils.isJalvetoNewUserEligible()) {
            PassportLog.logInfo("PBLoginMgr---> ", "sendLoginSuccessCallback call loginSuccess");
            accountInfoHolder.getPreSubmitEvent().loginSuccess();
            accountInfoHolder.setPreSubmitEvent(null);
        }

        notifyCallback(finalCallback);
    }

    private void notifyCallback(MivoViaPreSubmitEvent callback) {
        // Null-safe, so finalCallback may be omitted.
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void setCookieSyncFlag(boolean isSynced) {
        // clearWebCookies and a null setLoginCookies clear this flag, syncCookiesToWebView sets it
        // after a good check, and ensureH5Login reads it through isRecordSyncCookieResult.
        PassportPrefs.setRecordSyncCookieResult(isSynced);
    }

    /**
     * bizType 4 or 5 stores the token as the verify token, 2 as the register token, and any other
     * bizType stores none. A verifyPhoneResult object, if present, is copied into
     * AccountInfoHolder, with missing numbers read as 0 and strings as empty.
     */
    private void handleVerifyPhoneResult(JSONObject jo, int bizType) {
        JSONObject data = JsonUtils.getJSONObject(jo, "data");
        if (data != null) {
            String token = JsonUtils.getString(data, "token");
            if (bizType == 4 || bizType == 5) {
                setVerifyToken(token);
            } else if (bizType == 2) {
                setRegisterToken(token);
            }

            JSONObject verifyPhoneResultObj = JsonUtils.getJSONObject(data, "verifyPhoneResult");
            if (verifyPhoneResultObj != null) {
                VerifyPhoneResult verifyResult = new VerifyPhoneResult();
                verifyResult.newUser = verifyPhoneResultObj.optInt("newUser");
                verifyResult.toBind = verifyPhoneResultObj.optInt("toBind");
                verifyResult.notAllowBindOld = verifyPhoneResultObj.optInt("notAllowBindOld");
                verifyResult.bindType = verifyPhoneResultObj.optInt("bind_type");
                verifyResult.accountType = verifyPhoneResultObj.optString("accountType");
                verifyResult.name = verifyPhoneResultObj.optString("name");
                AccountInfoHolder.getInstance().setVerifyPhoneResult(verifyResult);
            }
        }
    }

    public String getRegisterToken() {
        // Null until handleVerifyPhoneResult runs with bizType 2 or setRegisterToken is called.
        return registerToken;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getSmsLoginToken() {
        return smsLoginToken;
    }

    /**
     * @param phoneCountryCodeStr : "+86","+1" and so on
     */
    public void sendSmsCodeSimple(int action, String phoneWithCountryCode, String phoneCountryCodeStr, final ActionCallback callback) {
        // Sends no SMS token, suffix or vcode.
        sendSmsCode(action, phoneWithCountryCode, phoneCountryCodeStr, "", null, "", callback);
    }

    /**
     * @param phoneCountryCodeStr "+86","+1" and so on
     */
    public void sendSmsCodeWithSuffix(int action, String phoneWithCountryCode, String phoneCountryCodeStr, String suffix, final ActionCallback callback) {
        // The suffix is used by both request paths in sendSmsCode.
        sendSmsCode(action, phoneWithCountryCode, phoneCountryCodeStr, "", suffix, "", callback);
    }

    /**
     * @param phoneCountryCodeStr : "+86","+1" and so on ,
     * @param vcode               : vcode for captcha
     */
    public void sendSmsCodeWithSign(int action, String phoneWithCountryCode, String phoneCountryCodeStr, String vcode, final ActionCallback callback) {
        // vcode goes into sendSmsCode's last slot, which only the phone path sends; the logged-in
        // request does not use it.
        sendSmsCode(action, phoneWithCountryCode, phoneCountryCodeStr, "", null, vcode, callback);
    }

    /**
     * Hands the raw JSON to the caller: callback.onSuccess runs for every parsed response whatever
     * its code, so the caller must read the code itself. A P00223 reply first stores the
     * environment-check result in AccountInfoHolder. extraFlag is sent as "1" or "0", and only on
     * the logged-in path.
     */
    public void sendSmsCodeWithCheck(int action, String phoneWithCountryCode, String phoneCountryCodeStr, String vcode,
                                     boolean extraFlag, final Callback2<JSONObject> callback) {
        String token = "";
        if (AccountInfoHolder.getInstance().hasDeviceToken()) {
            token = AccountInfoHolder.getInstance().getDeviceToken();
        }

        HttpRequest2<JSONObject> r;
        final boolean authOn;
        String phone = PBUtils.getDigitsOrEmpty(phoneWithCountryCode);
        final long start = System.currentTimeMillis();
        // A logged-in user with PsdkSwitchLoginManager disabled is asked for by cookie and no
        // phone is sent; otherwise the phone digits are encrypted and sent. authOn marks that
        // second path, the only one with QoS pingbacks.
        if (PassportBridge.isLoggedIn() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            authOn = false;
            String cookieQencry = PassportUtil.getCookieQencry();
            // vcode takes the slot where sendSmsCode passes suffix.
            r = PassportBridge.getHttpApi().getSmsCodeNoPhone(action, phoneCountryCodeStr, "1", cookieQencry, vcode, token, extraFlag ? "1" : "0");
        } else {
            authOn = true;
            phone = PasswordEncryptor.encrypt(phone);
            // Here vcode is the sixth argument and the last is empty; sendSmsCode puts suffix
            // sixth and vcode last.
            r = PassportBridge.getHttpApi().getSmsCodeWithVcode(action, phone, phoneCountryCodeStr, "1", "", vcode, token, "");
        }

        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                String code = jo.optString("code");

                if (authOn) {
                    JSONObject data = JsonUtils.getJSONObject(jo, "data");
                    String msgId = JsonUtils.getString(data, "msg_id");
                    msgId = PBUtils.isNullOrEmpty(msgId) ? "NA" : msgId;
                    // msg_id falls back to "NA" so the pingback always carries an id; start was
                    // taken before the request, so the pingback spans the round trip.
                    LoginPingback.sendMessageQosPingback(msgId, start, System.currentTimeMillis(), action, code);
                }
                if ("P00223".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(jo, "data");
                    JSONObject checkEnvResult = JsonUtils.getJSONObject(data, "data");
                    if (checkEnvResult != null) {
                        CheckEnvResult tmp = new CheckEnvResult();
                        tmp.setLevel(checkEnvResult.optInt("level"));
                        tmp.setToken(checkEnvResult.optString("token"));
                        tmp.setAuthType(checkEnvResult.optInt("auth_type"));
                        AccountInfoHolder.getInstance().setCheckEnvResult(tmp);
                    }
                }
                callback.onSuccess(jo);
            }

            @Override
            public void onFailed(Object error) {
                if (authOn) {
                    // A request failure is recorded with the id "NA" and the code NET001.
                    LoginPingback.sendMessageQosPingback("NA", start, System.currentTimeMillis(), action, "NET001");
                }
                callback.onFailed(error);
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    public void sendSmsCode(int action, String phoneWithCountryCode, final String phoneCountryCodeStr, String sms_token, String suffix, final String vcode, final ActionCallback callback) {

        // Sends an SMS code and maps the reply onto ActionCallback: A00000 succeeds, P00223 stores
        // the environment-check result and then fails, P00174 goes to onCheckFailed, and any other
        // code to onFailed. A request failure reaches onProgressed with the error.
        String token = "";
        if (AccountInfoHolder.getInstance().hasDeviceToken()) {
            token = AccountInfoHolder.getInstance().getDeviceToken();
        }

        LoginTokenState status = LoginTokenState.getInstance();
        // status is shared with the response handler, which passes it the result code and msg.
        status.setVerifyParams("psms", "ssc_authcode");
        LoginPingback.sendVerifyBeginPingback("");

        HttpRequest2<JSONObject> r;
        final boolean authOn;
        String phone = PBUtils.getDigitsOrEmpty(phoneWithCountryCode);
        final long start = System.currentTimeMillis();
        // Same choice as in sendSmsCodeWithCheck: by cookie when logged in with
        // PsdkSwitchLoginManager disabled, else by encrypted phone.
        if (PassportBridge.isLoggedIn() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            authOn = false;
            String cookieQencry = PassportUtil.getCookieQencry();
            r = PassportBridge.getHttpApi().getSmsCodeNoPhone(action, phoneCountryCodeStr, "1", cookieQencry, suffix, token, "0");
        } else {
            authOn = true;
            phone = PasswordEncryptor.encrypt(phone);
            r = PassportBridge.getHttpApi().getSmsCodeWithVcode(action, phone, phoneCountryCodeStr, "1", "", suffix, token, vcode);
        }
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                String code = JsonUtils.getString(jo, "code");
                String msg = JsonUtils.getString(jo, "msg");
                LoginTrace.getInstance().recordLoginResult(code, msg, "ssc_authcode");
                status.setMobileAndUid(code, msg);
                // The verify success pingback goes out for every parsed reply, whatever its code.
                LoginPingback.sendVerifySuccessPingback("");
                if (authOn) {
                    JSONObject data = JsonUtils.getJSONObject(jo, "data");
                    String msgId = JsonUtils.getString(data, "msg_id");
                    msgId = PBUtils.isNullOrEmpty(msgId) ? "NA" : msgId;
                    LoginPingback.sendMessageQosPingback(msgId, start, System.currentTimeMillis(), action, code);
                }
                switch (code) {
                    case "A00000":
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        break;
                    case "P00223":
                        // The check result is stored before the failure is reported, so the caller
                        // can read it from AccountInfoHolder.
                        JSONObject data = JsonUtils.getJSONObject(jo, "data");
                        JSONObject checkEnvResult = JsonUtils.getJSONObject(data, "data");
                        if (checkEnvResult != null) {
                            CheckEnvResult tmp = new CheckEnvResult();
                            tmp.setLevel(checkEnvResult.optInt("level"));
                            tmp.setToken(checkEnvResult.optString("token"));
                            tmp.setAuthType(checkEnvResult.optInt("auth_type"));
                            AccountInfoHolder.getInstance().setCheckEnvResult(tmp);
                        }
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                        break;
                    case "P00174":
                        if (callback != null) {
                            callback.onCheckFailed(code, msg);
                        }
                        break;
                    default:
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                        break;
                }
            }

            @Override
            public void onFailed(Object error) {
                // The error is both logged as a warning and reported under the ssc_authcode step.
                NetworkErrorLogger.warnNetworkError("", error);
                NetworkErrorLogger.reportNetworkError("", error, "ssc_authcode");
                if (authOn) {
                    LoginPingback.sendMessageQosPingback("NA", start, System.currentTimeMillis(), action, "NET001");
                }
                if (callback != null) {
                    callback.onProgressed(error);
                }
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    public void setCookieOverride(String cookie) {
        // Null and empty both become "", so the getter never returns null once this has run.
        this.cookieOverride = PBUtils.isNullOrEmpty(cookie) ? "" : cookie;
    }

    public String getCookieOverride() {
        return this.cookieOverride;
    }

    public void setVerifyToken(String s) {
        this.verifyToken = s;
    }

    public void setRegisterToken(String s) {
        this.registerToken = s;
    }

    public void setSmsLoginToken(String smsLoginToken) {
        this.smsLoginToken = smsLoginToken;
    }

    public void updateAuthCookie(String authCookie) {
        // Replaces the stored auth cookie of the logged-in user. It does nothing when logged out,
        // when the cookie is empty or unchanged, or when PsdkSwitchLoginManager is enabled. The
        // change is made on a copy of the user info, which is then saved, and the new cookie is
        // recorded in CookieTimeCache.
        if (!PassportBridge.isLoggedIn()) {
            return;
        }
        if (PBUtils.isNullOrEmpty(authCookie)) {
            return;
        }
        String old = PassportUtil.getCookieQencry();
        if (authCookie.equals(old) || PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            return;
        }
        UserInfo u = PassportBridge.getUserInfoCopy();
        u.getLoginResponse().cookie_qencry = authCookie;
        CookieTimeCache.getInstance().recordCookie(authCookie);

        PassportBridge.saveUser(u);
    }

    /**
     * 比较与本地时间差值，对authcookie进行续期
     */
    public void renewAuthCookie(final String authCookie, final SimpleCallback callback, boolean enforce) {
        // Renews at most once per 24 hours per user. enforce decides only whether the early exits,
        // logged out (P998) and too soon (P999), call back; without it they return silently.
        if (!PassportBridge.isLoggedIn()) {
            if (enforce) {
                notifyFailure(callback, "P998", "current is logout");
            }
            return;
        }
        // The key includes the user id, so each account keeps its own renewal time.
        final String timeKey = "Last_RenewAuthcookie_Time_" + PassportUtil.getUserId2();
        // -101 marks a key missing from the passport file; then the default file is read with 0,
        // so a key absent from both lets the renewal go ahead at once.
        long authcookie_last_update_millis = UserPrefs.getLong(timeKey, -101, "com.iqiyi.passportsdk.SharedPreferences");
        if (authcookie_last_update_millis == -101) {
            authcookie_last_update_millis = UserPrefs.getLong(timeKey, 0, "default_sharePreference");
        }
        // Example: a renewal 10 hours ago gives 36,000,000 ms, below 86,400,000, so the call
        // stops; 25 hours ago gives 90,000,000 and the request goes out.
        if (System.currentTimeMillis() - authcookie_last_update_millis < 24 * 60 * 60 * 1000l) {
            if (enforce) {
                notifyFailure(callback, "P999", "renew authcookie count > 1 in 24 hours, so return");
            }
            return;
        }
        HttpRequest2<JSONObject> r = PassportBridge.getHttpApi().renewAuthcookie(authCookie,
                FingerPrintHelper.getBlankFingerprint(), PBUtils.getQiyiId(),
                QyContext.getQiyiIdV2(PassportBridge.getContext()));
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                String code = JsonUtils.getString(jo, "code");
                String msg = JsonUtils.getString(jo, "msg");
                // An empty code is handled like a network failure.
                if (PBUtils.isNullOrEmpty(code)) {
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                    return;
                }
                // A kick-out code logs out with infoNotNULL true, so no remote logout is sent, and
                // the time is recorded only when a callback exists.
                if (isAuthCookieInvalid(code)) {
                    LoginManager.getInstance().logoutWithStatus(true, UserInfo.USER_STATUS.LOGOUT, 1);
                    if (callback != null) {
                        UserPrefs.putLong(timeKey, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        callback.onFailed(code, jo.optString("msg"));
                    }
                    return;
                }
                String data = jo.optString("data");
                // A new cookie, with a user still logged in and the business check or feature flag
                // on, first goes through renewSportAuthCookie, which stores it and calls back
                // itself. Otherwise updateAuthCookie stores it and skips an unchanged value.
                if (!PBUtils.isNullOrEmpty(data)) {
                    if (!data.equals(PassportUtil.getCookieQencry())) {
                        if (PassportBridge.isLoggedIn() && (BizUtils.isBizAvailable() || PBUtils.isFeatureEnabled())) {
                            renewSportAuthCookie(data, timeKey, callback);
                            return;
                        }
                    }
                    updateAuthCookie(data);
                }
                // Also reached with empty data, which counts as success without any cookie change.
                if (callback != null) {
                    UserPrefs.putLong(timeKey, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    /**
     * Getter that also forces state 1 whenever a user is logged in with a phone bound, and
     * persists it. PassportUtil.hasPhoneBound() is true when no phone is stored, hence the "!".
     */
    public int getVerificationState() {
        if (verificationState != 1 && PassportBridge.isLoggedIn() && !PassportUtil.hasPhoneBound()) {
            setVerificationState(1);
        }
        return verificationState;
    }

    public void setVerificationState(int verification_state) {

        // Written to PassportUtil.getSharedPrefsName(), the same file readVerificationState reads.
        this.verificationState = verification_state;
        UserPrefs.putInt("VERIFICATION_STATE", verification_state, PassportUtil.getSharedPrefsName());
    }

    private int readVerificationState() {
        return UserPrefs.getInt("VERIFICATION_STATE", -1, PassportUtil.getSharedPrefsName());
    }

    /**
     * 提交用户合规信息
     */
    public void updateUserReach(int reach, final SimpleCallback callback) {
        // Fails with P800 before any request when logged out or without a cookie; after the
        // request only the success code calls onSuccess.
        if (!PassportBridge.isLoggedIn()) {
            if (callback != null) {
                callback.onFailed("P800", "user logout");
            }
            return;
        }
        String cookie = PassportUtil.getCookieQencry();
        if (PBUtils.isNullOrEmpty(cookie)) {
            if (callback != null) {
                callback.onFailed("P800", "authCookie is null");
            }
            return;
        }

        HttpRequest2<JSONObject> r = PassportBridge.getHttpApi().updateInfoUserReach(cookie, reach);
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                String code = jo.optString("code");
                if (callback != null) {
                    if ("A00000".equals(code)) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(code, jo.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    /**
     * 验证手机号接口
     */
    public void verifySmsCode2(String token, String uphoneNumber, String code, final int bizType, final SimpleCallback callback) {
        // Only the digits of the code are sent. The secondary token prefers AccountInfoHolder's
        // secondary token and then the device token, each URL-encoded, and is empty when neither
        // exists.
        final String finalVerifyCode = PBUtils.getDigitsOrEmpty(code);
        String authcookie = PassportUtil.getCookieQencry();
        String secondaryToken = "";
        if (!TextUtils.isEmpty(AccountInfoHolder.getInstance().getSecondaryToken())) {
            secondaryToken = PBUtils.urlEncode(AccountInfoHolder.getInstance().getSecondaryToken());
        } else if (AccountInfoHolder.getInstance().hasDeviceToken()) {
            secondaryToken = PBUtils.urlEncode(AccountInfoHolder.getInstance().getDeviceToken());
        }
        HttpRequest2<JSONObject> r = PassportBridge.getApi(BaseHttpApi.class).verifySmsCode(token, PBUtils.urlEncode(uphoneNumber), finalVerifyCode, String.valueOf(bizType), authcookie, "1", secondaryToken);
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                String code = JsonUtils.getString(jo, "code");
                String msg = JsonUtils.getString(jo, "msg");
                if ("A00000".equals(code)) {
                    // Tokens and the verify result are stored before onSuccess, so the callback
                    // can already read them through the getters.
                    handleVerifyPhoneResult(jo, bizType);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    /**
     * 校验用户是否有风险
     */
    public void checkInsecureAccount(final boolean updateUserInfoIfNeeded, final SimpleCallback callback) {
        // Asks the server whether the account is insecure; when logged out it returns without
        // calling back. A kick-out code fails and first logs out if updateUserInfoIfNeeded is set;
        // every other code, not only A00000, counts as success.
        if (!PassportBridge.isLoggedIn()) {
            return;
        }
        String cookie = PassportUtil.getCookieQencry();

        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().authTask(cookie, "insecure_account");
        // The retry count of 2 applies to this request alone.
        request.setRetryCount(2).setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                if (isAuthCookieInvalid(code)) {
                    if (updateUserInfoIfNeeded) {
                        PassportBridge.logoutWithState(true, 1);
                    }
                    callback.onFailed(code, jsonObject.optString("msg"));
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void queryVerificationState2(String authcookieStr, final SimpleCallback callback) {
        // An empty cookie falls back to the stored one.
        if (PBUtils.isNullOrEmpty(authcookieStr)) {
            authcookieStr = PassportUtil.getCookieQencry();
        }
        HttpRequest2<JSONObject> r = PassportBridge.getHttpApi().queryVerificationState(authcookieStr);
        r.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jo) {
                String code = jo.optString("code");
                // P00807 and A00000 both report success, with states 0 and 1; any other code sets
                // -1 and fails. A request failure leaves the state unchanged.
                if ("P00807".equals(code)) {
                    LoginManager.getInstance().setVerificationState(0);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if ("A00000".equals(code)) {
                    LoginManager.getInstance().setVerificationState(1);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    LoginManager.getInstance().setVerificationState(-1);
                    if (callback != null) {
                        callback.onFailed(code, jo.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(r);
    }

    /**
     * Logs in with the second-check auth token and sorts the result for AuthInfo2.Callback. A JSON
     * error with P00807 and a token goes to onToken, and other JSON errors pass their code and
     * msg. A String error becomes the message, and anything else gives an empty failure.
     */
    public void acquireTokenForAccount(final AuthInfo2 authInfo, final AuthInfo2.Callback callback) {
        String authToken = authInfo.authToken;
        int bizId = authInfo.authType;
        PassportAuthApi.loginWithAuthToken(authToken, "", new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(Object error) {
                if (error instanceof JSONObject) {
                    JSONObject object = (JSONObject) error;
                    String code = JsonUtils.getString(object, "code");
                    JSONObject verify = JsonUtils.getJSONObject(object, "data");
                    String msg = JsonUtils.getString(object, "msg");
                    if ("P00807".equals(code)) {
                        String token = JsonUtils.getStringOrDefault(verify, "token", "");
                        if (!PBUtils.isNullOrEmpty(token)) {
                            callback.onToken(token);
                            return;
                        }
                    }
                    callback.onFail(code, msg);
                } else if (error instanceof String) {
                    callback.onFail("", (String) error);
                } else {
                    callback.onFail("", "");
                }
            }
        }, bizId, "");
        // The stored auth info is cleared as soon as the request is issued, not when it finishes.
        LoginVerifyManager.INSTANCE.setAuthInfo(null);
    }

    public void notifyUserInfoChanged() {
        // Sends event 3 when enabled, then calls the own listener and the registered ones. The
        // registered list is cleared here, as on login and logout, so each registration is used up
        // by whichever of the three comes first.
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(3));
        }
        if (loginListener != null) {
            loginListener.onLoginUserInfoChanged();
        }
        if (AccountInfoHolder.getInstance().getListeners() != null) {
            for (LoginListener listener : AccountInfoHolder.getInstance().getListeners()) {
                if (listener != null) {
                    listener.onLoginUserInfoChanged();
                }
            }
            AccountInfoHolder.getInstance().clearListeners();
        }
    }

    public void logoutWithStatus(boolean infoNotNULL, UserInfo.USER_STATUS status, int type) {
        // offline is always false here, so when infoNotNULL is false the server logout goes
        // through logoutRemote.
        performLogout(infoNotNULL, status, false, type);
    }

    /**
     * Logs the current user out and resets local state. infoNotNULL false means an active logout:
     * a pingback, a server logout (saveLoginMessage when offline, else logoutRemote) and removal
     * from PsdkSwitchLoginManager. infoNotNULL true skips these and only starts updateUserToken.
     * Both then clear tokens and flags, cache the old user and save a logged-out user that keeps
     * its account, phone, email and icon. Finally cookies are cleared and the host and listeners
     * are told.
     */
    public void performLogout(boolean infoNotNULL, UserInfo.USER_STATUS status, final boolean offline, int type) {
        // With host-managed login, an active logout is handed to the host with 3 and nothing local
        // happens; the other case tells the host with 2 and continues.
        if (PassportPrefs.isHostManagedLogin()) {
            if (!infoNotNULL) {
                PassportBridge.getConfigApi().getHostCallback().handleLogout(3, null);
                return;
            }
            PassportBridge.getConfigApi().getHostCallback().handleLogout(2, null);
        }
        // Read before any reset, so u stays the departing user throughout.
        UserInfo u = PassportBridge.getCurrentUser();
        if (!infoNotNULL) {
            final String userId = PassportUtil.getUserId2();
            LoginPingback.sendLogoutPingback(true, "" + type, userId, "", 0l, 0);

            if (offline) {
                saveLoginMessage(PassportUtil.getCookieQencry(), type);
            } else {
                String afterLogoutCookie = PassportUtil.getCookieQencry();
                logoutRemote(afterLogoutCookie, type);
            }
            PsdkSwitchLoginManager.INSTANCE.removeUser(u);
            PassportLog.logLogout(true, offline, "" + type, 0, userId);
        } else {
            String uid = "";
            String v = "";
            UserInfo.LoginResponse rsp = u.getLoginResponse();
            if (rsp != null) {
                uid = rsp.getUserId();
                v = (rsp.vip != null) ? rsp.vip.level : "";
            }
            updateUserToken(uid, v);
        }
        // The logging-in sign and the last device type are cleared on every logout.
        setLoggingIn(false);
        PassportPrefs.setLastUserDeviceType("");


        // Counts every logout that reaches this point, active or not; a missing count starts from
        // 0.
        int counts = UserPrefs.getInt("ACTIVE_LOGOUT_COUNT", 0, "com.iqiyi.passportsdk.SharedPreferences");
        UserPrefs.putInt("ACTIVE_LOGOUT_COUNT", counts + 1, "com.iqiyi.passportsdk.SharedPreferences");

        AccountInfoHolder.getInstance().setLogoutType(type);
        //清理登录相关的所有token信息
        clearTokens();

        String icon = null;
        UserInfo userInfo = new UserInfo();
        saveUserInfoAsync(u); // save last login info before reset
        userInfo.setUserAccount(u.getUserAccount());
        userInfo.setAreaCode(u.getAreaCode());
        userInfo.setUserPhoneNum(u.getUserPhoneNum());
        userInfo.setUserEmail(u.getUserEmail());
        icon = u.getLastIcon();
        // The response's icon is used when no last icon was saved.
        if (PBUtils.isNullOrEmpty(icon) && u.getLoginResponse() != null) {
            icon = u.getLoginResponse().icon;
        }
        userInfo.setLastIcon(icon);
        userInfo.setUserStatus(status);

        UserInfo.LoginResponse rsp = createEmptyLoginResponse();

        userInfo.setLoginResponse(rsp);
        // Runs with u, the departing user, so its id and fingerprint data are recorded before the
        // reset.
        saveLoginUserInfo(u);
        // Cookies are cleared only from the completion callback, after the logged-out user has
        // been saved.
        PassportBridge.saveUserInfo(userInfo, false, new MivoViaPreSubmitEvent() {

            @Override
            public void onComplete() {
                clearCookiesAsync();
            }
        });
        saveMailActivated(false);
        LoginManager.getInstance().setSnsLoginType(-1);

        // The host clears its user cache, login state and VIP data, in that order, and is then
        // told of the logout.
        PassportBridge.getConfigApi().getHostCallback().clearUserCache();
        PassportBridge.getConfigApi().getHostCallback().clearLoginState();
        PassportBridge.getConfigApi().getHostCallback().clearVipData();
        PassportBridge.getConfigApi().getHostCallback().notifyLogout();

        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new PassportEvent(2));
        }
        // Copied once, so the null check and the call use the same listener even if
        // setLoginListener runs meanwhile.
        LoginListener listener = loginListener;
        if (listener != null) {
            listener.onLogout();
        }
        if (AccountInfoHolder.getInstance().getListeners() != null) {
            for (LoginListener item : AccountInfoHolder.getInstance().getListeners()) {
                if (item != null) {
                    item.onLogout();
                }
            }
            AccountInfoHolder.getInstance().clearListeners();
        }
    }

    public void notifySwitchAccount() {
        // Only the own listener hears of an account switch; registered listeners are neither
        // called nor cleared.
        if (loginListener != null) {
            loginListener.onSwitchAccount();
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        // Replaces any earlier listener, since only one is held.
        this.loginListener = loginListener;
    }

    public String readPassportCookie() {
        // Returns the P00001 value from the WebView cookies of the first domain. Empty or
        // unreadable cookies give "", while a cookie string without P00001 gives null, so callers
        // test with isNullOrEmpty. Example: "a=1; P00001=xyz" splits into "a=1" and " P00001=xyz",
        // the names are trimmed, and "xyz" is returned.
        String cookie = null;
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookie = cookieManager.getCookie(".iqiyi.com");
        } catch (Throwable e) {
            ExceptionLogger.logException(e);
        }

        // A non-empty cookie is masked as "***" in the log; only an empty or null one is printed
        // as it is.
        PassportLog.logInfo("PBLoginMgr---> ", "current webview cookie is : " + (PBUtils.isNullOrEmpty(cookie) ? cookie : "***"));
        if (PBUtils.isNullOrEmpty(cookie)) {
            return "";
        }
        String[] cookieNameAndValues = cookie.split(";");
        if (cookieNameAndValues == null || cookieNameAndValues.length == 0) {
            PassportLog.logInfo("PBLoginMgr---> ", "cookie is null or length is zero ,so return false");
            return "";
        }
        Map<String, String> mapCookieValues = new HashMap<String, String>();
        for (String nameAndValue : cookieNameAndValues) {
            if (PBUtils.isNullOrEmpty(nameAndValue)) {
                continue;
            }
            String[] keyAndValues = nameAndValue.split("=");
            // Pairs without '=' or with an empty value are skipped, because split drops trailing
            // empty strings and "k=" yields a single part.
            if (keyAndValues == null || keyAndValues.length < 2) {
                continue;
            } else {
                String name = keyAndValues[0];
                if (name == null) {
                    continue;
                }
                // A repeated name keeps its last value.
                mapCookieValues.put(name.trim(), keyAndValues[1]);
            }
        }
        return mapCookieValues.get("P00001");
    }
}
