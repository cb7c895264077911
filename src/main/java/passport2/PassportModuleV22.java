/*
 * Implements the host's passport module interface. Each call is forwarded to account, login,
 * finger, mobile, youth or VIP helpers, and their different callback shapes (SimpleCallback,
 * Callback2, ObjectResultCallback, FingerPayCallback) are translated into the module's single
 * Callback with onSuccess and onFail. Calls made for web or mini-program callers often reply with
 * small JSON strings instead of typed results. Calls with no local body go to the module
 * registered as "passport_extra". Login-page launches install a listener in AccountInfoHolder, or
 * a one-shot callback in the SDK LoginManager, before the page is shown. Two receivers kept in
 * fields deliver single delayed replies for the subscription and mini-program flows.
 */
package passport2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.core.util.Pair;

import com.iqiyi.passportsdk.zalvofen.api.HttpAuthApi;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.LoginResultListener;
import com.iqiyi.passportsdk.login.SuccessCallback;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginHelper;
import com.iqiyi.passportsdk.utils.AccountHelper;
import com.iqiyi.passportsdk.utils.AuthChecker;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.NonSenseVerifyHelper;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.iqiyi.passportsdk.utils.UserInfoUtils;
import com.iqiyi.pui.login.finger.FingerAuthHelper;
import com.iqiyi.pui.util.PBUIHelper;

import app.passport.finger.ObjectResultCallback;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.ResultCallback;
import app.passport.finger.SimpleCallback;

import fingerprint3.FingerLoginHelper;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.dialog.JumpToVipManager;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.LogoutDialogUtil;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.login2.AccountInfoHolder;
import session.CookieSyncCallback;
import session.UserSessionManager;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.passport2.ConfigHolder;

import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import app.zalvofen.ZalvofenSdk;
import app.device5.AppPackages;
import app.login3.AuthLoginRequest;
import app.login.qrcode.QrLoginHelper;
import app.mobile.auth.MobileLoginHelper;
import account.dialog.ConfirmDialog;
import login.OuterLoginHelper;
import passport.auth.PassportAuthApi;
import passport.http.CommonParams;
import passport.util.DeviceUtils2;
import passport.util.AsyncRunner;
import logging.DebugLog;
import passport.util.ExceptionLogger;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import config.ConfigInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import zalvofen.sign.SignChecker;
import youth.YouthApi;
import http3.Callback2;
import http3.HttpRequest2;
import login2.LoginConfiguration;
import login2.LoginListener;
import broadcast.LocalBroadcast;

/**
 * Apart from the two receiver and callback pairs below, all login state lives in the singletons
 * this class calls. Instances therefore share login data but not pending subscription or
 * mini-program replies.
 */
public class PassportModuleV22 extends PassportModule {

    /**
     * Set only by launchWXSubscription. A later launch unregisters the previous receiver before
     * replacing it, so at most one receiver held by this field is registered at a time.
     */
    private WxSubscribeReceiver wxSubscribeReceiver;
    /**
     * Callback waiting for the subscription broadcast. It is not cleared after delivery; only the
     * next launch that succeeds and has a callback replaces it.
     */
    private Callback<String> wxSubscribeCallback;
    /**
     * Receiver for the mini-program login broadcast. openLoginForMiniProgram unregisters any
     * earlier one before registering a new one.
     */
    private MiniProgramLoginReceiver miniProgramReceiver;
    /**
     * Raw callback kept for MiniProgramLoginReceiver. It is assigned on every
     * openLoginForMiniProgram call, even when the caller passed null.
     */
    private Callback miniProgramCallback;

    /**
     * Many public methods accept a null callback and still start their request. The async handlers
     * therefore report failure through this null-safe helper instead of calling onFail directly.
     */
    private void callFail(Callback callback, Object error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    @Override
    public void abnormalPingback(String uri, String fc, String sc, String ec, String emsg) {
        UserInfoUtils.sendAbnormalPingback(uri, fc, sc, ec, emsg);
    }

    @Override
    public void addLog(String log) {
        PassportLog.getInstance().addLog(log);
    }

    @Override
    public String appendForH5(String str) {
        return CommonParams.appendCommonParams(str);
    }

    @Override
    public void appendForPost(TreeMap<String, String> map) {
        // Signs the caller's TreeMap as passed. The sorted map gives the signing step a stable key
        // order, and this method returns nothing, so the caller reads the map itself afterwards.
        CommonParams.signParams(map, "");
    }

    @Override
    public void authAndUpdateUserInfo(final Callback callback) {
        // Refreshes user info through the login2 LoginManager. Success answers with null and
        // failure with the server message. A network error gets no reply, so callers that wait for
        // an answer must also use their own timeout.
        app.login2.LoginManager.getInstance().refreshUserInfo(new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                callFail(callback, msg);
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    @Override
    public void authFingerForPay(String str, final Callback<String> callback) {
        // When the pay switch pref is off and a callback was given, the call fails at once and no
        // finger auth starts.
        if (!PassportPrefs.isFidoPaySwitchOn() && callback != null) {
            callback.onFail("");
            return;
        }
        // The pay callback is registered before authForPay starts, so the result comes back
        // through it. Success passes the ptoken; failure passes the error code, not the message.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setFingerPayCallback(new LoginManager.FingerPayCallback() {
            @Override
            public void onSuccess(String ptoken) {
                if (callback != null) {
                    callback.onSuccess(ptoken);
                }
            }

            @Override
            public void onFailed(String errCode, String decMsg) {
                callFail(callback, errCode);
            }
        });
        FingerAuthHelper.authForPay(str);
    }

    @Override
    public void authentication(final Callback<PassportExBean> callback) {
        // Same as checkAuthCookieAvailable except that checkAuthCookie receives true here. On
        // failure the code is stored in the SDK LoginManager before onFail, so code that reacts to
        // the failure can read it. A network error gets no reply.
        UserSessionManager.getInstance().checkAuthCookie(true, new SimpleCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setAuthFailCode(code);
                callback.onFail(msg);
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    @Override
    public void baiduBind(Bundle bundle, Callback callback) {
        getPassportExtraApi().baiduBind(bundle, callback);
    }

    @Override
    public void bindThirdPartyInfo(Context context, int type, Callback<String> callback) {
        getPassportExtraApi().bindThirdPartyInfo(context, type, callback);
    }

    @Override
    public void cancelAuthFromScan(String token) {
        PassportApi.cancelAuthFromScan2(token);
        // The scan token is cancelled first and the log entry written afterwards.
        PassportLog.log("passportModule", "cancel auth from QR scan");
    }

    @Override
    public void changeAccount() {
        // When the host manages login, the logout is handed to the host callback with code 3 and
        // no login page opens here.
        if (PassportPrefs.isHostManagedLogin()) {
            PassportBridge.getConfigApi().getHostCallback().handleLogout(3, null);
            return;
        }
        // The local session is logged out with state 2 before the lite login page opens. The page
        // then starts from a logged-out state, and the rpage/block extras tag where the switch
        // came from.
        PassportBridge.logoutWithState(false, 2);
        Bundle bundle = new Bundle();
        bundle.putString("rpage", "PassportModuleV2");
        bundle.putString("block", "changeAccount");
        LiteAccountActivity.show(PassportBridge.getContext(), 1, bundle);
    }

    @Override
    public void chargeScanTokenType(String auth_token, Callback<JSONObject> callback) {
        PassportAuthApi.fetchScanTokenType(callback, auth_token);
    }

    @Override
    public void checkAuthCookieAvailable(final Callback<PassportExBean> callback) {
        // Passes false to checkAuthCookie; otherwise it matches authentication, including storing
        // the fail code and sending no reply on network errors.
        UserSessionManager.getInstance().checkAuthCookie(false, new SimpleCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setAuthFailCode(code);
                callback.onFail(msg);
            }

            @Override
            public void onNetworkError() {
            }
        });
    }

    @Override
    public void checkBusinessStatus(final Callback<Integer> callback) {
        // The status check maps to integers: success gives 1; one specific code/message pair, with
        // message "0", gives onSuccess(0); other failures give onFail(msg); a network error gives
        // a fixed failure text. For example, onFailed("E5","bad") reaches the caller as
        // onFail("bad").
        PassportAuthApi.checkBusinessStatus(new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(1);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // The early return is needed because onSuccess(0) below would otherwise be called
                // on a null callback; callFail alone would not need it.
                if (callback == null) {
                    return;
                }
                if ("".equals(code) && "0".equals(msg)) {
                    callback.onSuccess(0);
                } else {
                    callFail(callback, msg);
                }
            }

            @Override
            public void onNetworkError() {
                callFail(callback, "login error or network error");
            }
        });
    }

    @Override
    public void checkCanGuideRegisterFigner(Callback callback) {
        // Both checks must pass before the async guide check runs. If the SDK says no guide is
        // possible, or the keystore is not usable, the caller gets onSuccess(null) at once, which
        // means "no guide".
        boolean v = FingerSDKLoginHelper.checkCanGuideRegisterFigner();
        boolean c = FingerLoginHelper.checkKeyStoreUseful(true);
        if (!v || !c) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            notifyFingerGuideResult(callback);
        }
    }

    @Override
    public void checkFingerLogin() {
        // Only starts the finger status check. The result is not returned here.
        FingerLoginHelper.checkFingerStatus();
    }

    @Override
    public boolean checkFingerSupportPay() {
        return FingerLoginHelper.isSupportFingerPay();
    }

    @Override
    public void checkIfNeedGuidForPaopaoAndCallback(PassportExBean bean, final Callback callback) {
        getPassportExtraApi().checkIfNeedGuidForPaopaoAndCallback(bean, callback);
    }

    @Override
    public void checkNeedModifySelfInfo(PassportExBean passportExBean, Callback<String> callback) {
        getPassportExtraApi().checkNeedModifySelfInfo(passportExBean, callback);
    }

    @Override
    public void checkSetYouthPwd(final Callback<Boolean> callback) {
        // An onProgress signal from YouthApi is treated as a failure, and the object it carried is
        // forwarded as the error. Success passes the Boolean through unchanged.
        YouthApi.queryIfYouthPasswordSet(new ObjectResultCallback<Boolean>() {
            @Override
            public void onProgress(Object webView) {
                callFail(callback, webView);
            }

            @Override
            public void onSuccess(Boolean data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                callFail(callback, msg);
            }
        });
    }

    /**
     * Replies only through onSuccess, with JSON holding login_status, authCookie_status and
     * authCookie. Logged out, or an empty local cookie, gives statuses "2" and "2". A kick-out
     * code logs out and gives "3" and "2". Any other server failure is treated like success. A
     * network error marks the cookie unchecked.
     */
    @Override
    public void checkWebviewCookie(final String webviewCookie, final Callback<String> callback) {
        DebugLog.logInfo("PassportModuleV2-->", webviewCookie + "");

        final JSONObject json = new JSONObject();

        // Checked before the cookie is read, so the cookie is never read while logged out.
        if (!PassportBridge.isLoggedIn()) {
            DebugLog.logInfo("PassportModuleV2-->", "checkWebviewCookie is logout ,so return");

            if (callback != null) {
                JsonUtils.put(json, "login_status", "2");
                JsonUtils.put(json, "authCookie_status", "2");
                JsonUtils.put(json, "authCookie", "");
                callback.onSuccess(json.toString());
            }
            return;
        }

        final String authCookie = PassportUtil.getCookieQencry();

        if (PBUtils.isNullOrEmpty(authCookie)) {

            DebugLog.logInfo("PassportModuleV2-->", "checkWebviewCookie local authcookie is empty ,so return");

            if (callback != null) {

                JsonUtils.put(json, "login_status", "2");
                JsonUtils.put(json, "authCookie_status", "2");
                JsonUtils.put(json, "authCookie", "");
                callback.onSuccess(json.toString());
            }
            return;
        }

        // Verifies the local auth cookie with the server before comparing it with the webview one.
        // The result only decides between the valid and the unchecked branch of
        // checkWebviewCookieResult.
        PassportBridge.requestPlain(authCookie, new SimpleCallback() {
            @Override
            public void onSuccess() {
                DebugLog.logInfo("PassportModuleV2-->", "checkWebviewCookie result is success");
                checkWebviewCookieResult(webviewCookie, authCookie, true, callback);
            }

            @Override
            public void onFailed(String error, String msg) {
                DebugLog.logInfo("PassportModuleV2-->", "checkWebviewCookie result is : " + msg);
                // Only kick-out codes end the session here. Every other failure code continues
                // with isCookieValid set to true.
                if (AuthChecker.isKickOutCode(error)) {

                    if (callback != null) {
                        // The forced logout happens inside the callback null check, so it runs
                        // only when a caller is waiting for the answer.
                        PassportBridge.logout(1);
                        JsonUtils.put(json, "login_status", "3");
                        JsonUtils.put(json, "authCookie_status", "2");
                        JsonUtils.put(json, "authCookie", "");
                        callback.onSuccess(json.toString());
                    }
                    return;
                }
                checkWebviewCookieResult(webviewCookie, authCookie, true, callback);
            }

            @Override
            public void onNetworkError() {
                DebugLog.logInfo("PassportModuleV2-->", "checkWebviewCookie result onNetworkError");
                checkWebviewCookieResult(webviewCookie, authCookie, false, callback);
            }
        });
    }

    /**
     * Builds the reply for a logged-in user with a non-empty cookie. authCookie_status is "1" when
     * verified and "3" when the check hit a network error. An unchecked cookie is returned without
     * touching the webview.
     */
    private void checkWebviewCookieResult(String webviewCookie, String authCookie,boolean isCookieValid, Callback<String> callback) {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "login_status", "1");
        JsonUtils.put(json, "authCookie", authCookie);
        JsonUtils.put(json, "authCookie_status", (isCookieValid ? "1" : "3"));

        // A cookie that could not be checked is never synced into the webview, so a stale local
        // cookie cannot overwrite the webview one without verification.
        if (!isCookieValid) {
            DebugLog.logInfo("PassportModuleV2-->", "check failed ,so return");
            if (callback != null) {
                callback.onSuccess(json.toString());
            }
            return;
        }

        // authCookie is non-empty here because the caller returned early on empty, so equals is
        // called on a value that exists. A match needs no sync and keeps status "1".
        if (authCookie.equals(webviewCookie)) {
            DebugLog.logInfo("PassportModuleV2-->", "localAuthcookie equals webviewCookie");

            if (callback != null) {
                callback.onSuccess(json.toString());
            }

        } else {
            if (DebugLog.isLogEnabled()) {
                DebugLog.logInfo("PassportModuleV2-->", "local webview cookie is : " + UserSessionManager.getInstance().getWebviewCookie() + "" + webviewCookie);
            }
            // The sync record is reset to false before syncing, so it no longer reports an earlier
            // sync as successful.
            PassportPrefs.setRecordSyncCookieResult(false);

            // The reply is delayed until the sync finishes. authCookie_status is then overwritten
            // from "1" to "4". For example, local "b" and webview "a" give login_status "1",
            // authCookie "b", authCookie_status "4".
            UserSessionManager.getInstance().syncWebviewCookie(authCookie, PassportBridge.getCurrentUser(), false, new CookieSyncCallback() {
                @Override
                public void onSynced() {
                    if (callback != null) {
                        JsonUtils.put(json, "authCookie_status", "4");
                        callback.onSuccess(json.toString());
                    }
                }
            });
        }
    }

    @Override
    public void clearMobileTokenCache(String token) {
        // The prefetch is cleared only when the token given is non-empty and equals the held
        // mobile token. Any other token, including an earlier one, leaves the cache alone.
        if (!PBUtils.isNullOrEmpty(token) && token.equals(AccountInfoHolder.getInstance().getMobileToken())) {
            MobileLoginHelper.clearPrefetch();
        }
    }

    @Override
    public UserInfo cloneUserInfo() {
        // Returns the copy made by PassportBridge, not the live current user.
        return PassportBridge.getUserInfoCopy();
    }

    @Override
    public void crossBridgeLogin(String token, final Callback<String> callback) {
        PassportLog.log("PassportModuleV2-->", "crossBridgeLogin start");
        // An existing session blocks the token login entirely: the caller gets "already login" and
        // no request is sent.
        if (isLogin()) {
            callFail(callback, "already login");
            return;
        }
        // Logs in with the given token under the login-way tag shown. Success replies with an
        // empty string; failure forwards decMsg; a network error also fails, so every outcome
        // answers.
        AuthLoginRequest.optLogin(token, "login_last_by_sync_wechat", new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess("");
                }
                PassportLog.log("PassportModuleV2-->", "crossBridgeLogin onSuccess");
            }

            @Override
            public void onFailed(String errCode, String decMsg) {
                callFail(callback, decMsg);
                PassportLog.log("PassportModuleV2-->", "crossBridgeLogin failed : " + errCode + decMsg);
            }

            @Override
            public void onNetworkError() {
                callFail(callback, "");
                PassportLog.log("PassportModuleV2-->", "crossBridgeLogin failed : onNetworkError");
            }
        });
    }

    @Override
    public void customLogin(Bundle bundle, Callback callback) {
        getPassportExtraApi().customLogin(bundle, callback);
    }

    @Override
    public void doOPTLoginDirect(String str, Callback callback) {
        getPassportExtraApi().doOPTLoginDirect(str, callback);
    }

    @Override
    public void doOptLogin(String opt_key, Callback callback) {
        getPassportExtraApi().doOptLogin(opt_key, callback);
    }

    @Override
    public String getAgentType() {
        return PassportBridge.getLoginApi().getAgentType();
    }

    @Override
    public String getAllVipTypes() {
        // For non-variant apps an empty VIP type list is replaced by the defaults from
        // VipStatusUtil. Variant apps get the stored value as it is, even when empty.
        if (!DeviceUtils2.isVariantApp(PassportBridge.getContext())) {
            String vipTypes = PassportUtil.getAllVipTypes();
            if (PBUtils.isNullOrEmpty(vipTypes)) {
                vipTypes = VipStatusUtil.getDefaultVipTypes();
            }
            return vipTypes;
        }
        return PassportUtil.getAllVipTypes();
    }

    @Override
    public String getApi() {
        String api = AccountInfoHolder.getInstance().getApiName();

        return api;
    }

    @Override
    public void getAtokenAndPhone(final Callback callback) {
        // Success is reported only when both access_token and phone are non-empty. Otherwise the
        // handler calls its own onFailed("null"), so the caller sees onFail instead of a partial
        // object.
        ThirdPartyLoginHelper.startRequest(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                DebugLog.logInfo("PassportModuleV2-->", "getAtokenAndPhone : " + object);

                String access_token = object.optString("access_token");
                String phone = object.optString("phone");

                if (!PBUtils.isNullOrEmpty(access_token) && !PBUtils.isNullOrEmpty(phone)) {
                    callback.onSuccess(object);
                } else {
                    this.onFailed("null");
                }
            }

            @Override
            public void onFailed(Object object) {
                // Logs the failure object before passing it to the caller unchanged.
                PassportLog.log("getAtokenAndPhone onFailed:", String.valueOf(object));
                callback.onFail(object);
            }
        });
    }

    @Override
    public void getAuthResultFromAuthPage(Context context, Bundle bundle, Callback<String> callback) {
        // A logged-out user gets onFail("unlogin") and no page opens.
        if (!PassportBridge.isLoggedIn()) {
            callback.onFail("unlogin");
            return;
        }
        // The caller's callback is stored in the SDK LoginManager before the activity starts,
        // because the authorization page reports its result there and not through this method.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setAuthPageCallback(callback);
        AuthorizationCall authorizationCall = new AuthorizationCall();
        authorizationCall.action = 7;
        // The agent type comes from the bundle key auth_agenttype; with no bundle or no key, an
        // empty agent type is sent.
        authorizationCall.agentType = bundle != null ? bundle.getString("auth_agenttype", "") : "";
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity");
        intent.putExtra("INTENT_LOGINCALL", authorizationCall);
        // FLAG_ACTIVITY_NEW_TASK is required because the context may be an application context,
        // and Android refuses startActivity from a non-activity context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public String getAuthcookie() {
        return PassportUtil.getCookieQencry();
    }

    @Override
    public String getBaseLineAgentType() {
        // The checks run in order, so the pad result wins even if the second check would also
        // match. Anything matching neither check falls through to the last value.
        if (AppPackages.isPadApp(QyContext.getAppContext())) {
            return "24";
        }
        if (AppPackages.isNotMobileTvApp(QyContext.getAppContext())) {
            return "21";
        }
        return "35";
    }

    @Override
    public void getBindInfo(final Callback callback) {
        PassportApi.getBindInfo2(new Callback2<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(Object object) {
                callFail(callback, object);
            }
        });
    }

    @Override
    public void getConcurrentDevicesFromPassport(final Callback<String> callback, int i) {
        // The integer is passed on as its decimal string, for example 3 becomes "3".
        PassportAuthApi.fetchConcurrentDevices(callback, i + "");
    }

    @Override
    public String getCookieByDomain(String domain) {
        // Logged out gives an empty string without reading any cookie.
        if (!PassportBridge.isLoggedIn()) {
            DebugLog.logInfo("PassportModuleV2-->", "logout, so return");
            return "";
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // The stored cookie is returned when present. Otherwise the login cookies are written from
        // the current login response and the domain is read a second time.
        String cookie = cookieManager.getCookie(domain);
        if (!PBUtils.isNullOrEmpty(cookie)) {
            return cookie;
        }

        // Writes cookies from the current login response, which is reached only after the
        // logged-in check above.
        app.login2.LoginManager.getInstance().setLoginCookies(PassportBridge.getCurrentUser().getLoginResponse());

        DebugLog.logInfo("PassportModuleV2-->", "write default h5 cookie");
        return cookieManager.getCookie(domain);
    }

    @Override
    public long getCookieUpdateStamp() {
        // A logged-out user always gets 0, whatever stamp is stored.
        if (PassportBridge.isLoggedIn()) {
            return AccountInfoHolder.getInstance().getAuthCookieStamp();
        }
        return 0L;
    }

    @Override
    public void getCurrentLoginWayAsync(Context context, Callback callback) {
        OuterLoginHelper.getInstance().prepareLoginActionAsync(context, callback);
    }

    @Override
    public UserInfo getCurrentUser() {
        return PassportBridge.getCurrentUser();
    }

    @Override
    public UserInfo.VipListBean getDefaultVipInfo() {
        return VipStatusUtil.getDefaultVipInfo();
    }

    @Override
    public long getDefaultVipLongDeadline() {
        return VipStatusUtil.getDefaultVipLongDeadline();
    }

    @Override
    public void getDeviceProtectStatus(Callback callback) {
        getPassportExtraApi().getDeviceProtectStatus(callback);
    }

    @Override
    public String getEncUserId() {
        return PassportUtil.getEncryptedUid();
    }

    @Override
    public String getFromPlug() {
        return com.iqiyi.passportsdk.login.LoginManager.getInstance().getFromPlug();
    }

    @Override
    public String getFunVipDeadline() {

        return VipStatusUtil.getFunVipDeadline();
    }

    @Override
    public String getGender() {

        return VipStatusUtil.getGender();
    }

    @Override
    public void getInfoFromQQ(Callback<String> callback) {
        getPassportExtraApi().getInfoFromQQ(callback);
    }

    @Override
    public void getInfoFromWx(Callback<String> callback) {
        getPassportExtraApi().getInfoFromWx(callback);
    }

    @Override
    public String getIsNewUserInfo() {
        // Logged out gives an empty string instead of JSON.
        if (!isLogin()) {
            return "";
        }
        // reg_time stays 0 unless the new-registration flag is set and a login response exists. A
        // new user with jointime 1700 gives {"is_new_user":true,"reg_time":1700}.
        boolean newReguser = PassportPrefs.isNewRegUser();
        long regtime = 0L;
        if (newReguser) {
            UserInfo currentUser = PassportBridge.getCurrentUser();
            if (currentUser != null && currentUser.getLoginResponse() != null) {
                regtime = currentUser.getLoginResponse().jointime;
            }
        }

        JSONObject json = new JSONObject();
        // On a JSONException the error is logged and whatever fields were already set are still
        // returned.
        try {
            json.put("is_new_user", newReguser);
            json.put("reg_time", regtime);
        } catch (JSONException e) {
            ExceptionLogger.log(e);
        }
        return json.toString();
    }

    @Override
    public JSONObject getLastLoginInfoForMy() {
        return PassportHelper.getLastLoginInfo();
    }

    @Override
    public int getLastLoginTypeForWelcomePage() {
        return OuterLoginHelper.getInstance().getLastLoginAction(PassportBridge.getContext());
    }

    @Override
    public String getLastNonSensitiveUserPhoneNumWithAreaCode() {
        if (PassportBridge.isLoggedIn()) {
            return "";
        }
        UserInfo userInfo = PassportBridge.getCurrentUser();
        String strPhone = userInfo.getUserPhoneNum();
        String areaCode = userInfo.getAreaCode();

        // An empty area code, or a phone containing anything but digits, gives an empty string
        // instead of a formatted number.
        if (PBUtils.isNullOrEmpty(areaCode) || !PBUtils.isDigitsOnly(strPhone)) {
            return "";
        }
        return PBUIHelper.getFormatNumber(areaCode, strPhone);
    }

    @Override
    public String getLastUserName() {

        return VipStatusUtil.getAccountName();
    }

    @Override
    public LinkedList<String> getLogQueue() {
        return PassportLog.getInstance().getLogQueue();
    }

    @Override
    public void getLoginScanUrl(final Callback<String> callback) {
        // Without a callback there is nobody to answer, so no QR request is made.
        if (callback == null) {
            return;
        }
        // When the SP flag is off, the caller gets onSuccess with a JSON object holding only a msg
        // field, and no fetch starts.
        if (!PBUtils.isFlagEnabledInSp(PassportBridge.getContext())) {
            String msg = "";
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "msg", msg);
            callback.onSuccess(json.toString());
            return;
        }
        // Failures are also returned through onSuccess, as {"msg": ...}, with the failure object
        // as msg when it is a String. The caller never gets onFail from this method; success
        // passes the QR result straight through.
        QrLoginHelper.fetchLoginQrUrl(new Callback<String>() {
            @Override
            public void onFail(Object arg) {
                String msg = arg instanceof String ? (String) arg : "";
                JSONObject json = new JSONObject();
                JsonUtils.put(json, "msg", msg);
                callback.onSuccess(json.toString());
            }

            @Override
            public void onSuccess(String bean) {
                callback.onSuccess(bean);
            }
        });
    }

    @Override
    public int getLoginType() {
        return com.iqiyi.passportsdk.PassportUtil.getLoginType();
    }

    @Override
    public String getLoginVcodeUrl(boolean isForvoice) {

        return VipStatusUtil.getVcodeUrl(isForvoice);
    }

    @Override
    public String getLogoutCode() {
        return com.iqiyi.passportsdk.utils.PsdkUserUtils.getLastLogoutCode();
    }

    @Override
    public String getLogs() {
        return PassportLog.getInstance().getLogs();
    }

    @Override
    public long getLongestDefaultVipDeadline() {
        return PassportUtil.getLongestDefaultVipDeadline();
    }

    @Override
    public void getMobileLoginInfoAsync(Context context, Callback callback) {
        if (PassportBridge.isLoggedIn()) {
            callFail(callback, null);
            DebugLog.logInfo("PassportModuleV2-->", "getMobileLoginInfoAsync return ,current login");
            return;
        }
        DebugLog.logInfo("PassportModuleV2-->", "getMobileLoginInfoAsync");
        OuterLoginHelper.getInstance().checkMobileLoginAsync(context, callback);
    }

    @Override
    public Bundle getMobileLoginKey() {
        // The raw pair is read from VipStatusUtil and both parts are cast to String. If either
        // part is empty the method returns null instead of a half-filled bundle.
        android.util.Pair result = VipStatusUtil.getMobileLoginKey();

        if (PBUtils.isNullOrEmpty((String) result.first) || PBUtils.isNullOrEmpty((String) result.second)) {
            return null;
        }

        Bundle args = new Bundle();
        args.putString("", (String) result.first);
        args.putString("cmcc_appKey", (String) result.second);

        return args;
    }

    @Override
    public void getOptLoginKey(Bundle args, Callback<String> callback) {
        // Reads to_device_id safely from the bundle; a missing key gives an empty id, which
        // selects the request that takes no device.
        String deviceId = PBUtils.getStringSafe(args, "to_device_id");
        requestOptLoginKey(deviceId, callback);
    }

    /**
     * Replies only through onSuccess. The opt key is returned on success and the text "fail" in
     * every other case: logged out, wrong code, missing data, empty opt_key, or a failed request.
     * Callers must compare against "fail" instead of waiting for onFail.
     */
    private void requestOptLoginKey(String deviceId, final Callback<String> callback) {
        if (!PassportBridge.isLoggedIn()) {
            callback.onSuccess("fail");
            PassportLog.log("getOptLoginKey", "not login");
            return;
        }

        String authcookie = "";
        if (PassportBridge.isLoggedIn()) {
            authcookie = PassportUtil.getCookieQencry();
        }
        HttpRequest2<JSONObject> request;
        // The request form depends on the device id: no device id gives generate_opt(cookie, 0),
        // and a device id gives generateOpt with the id as well. Both use the current auth cookie.
        if (PBUtils.isNullOrEmpty(deviceId)) {
            request = PassportBridge.getApi(HttpAuthApi.class)
                    .generate_opt(authcookie, 0);
        } else {
            request = PassportBridge.getApi(HttpAuthApi.class)
                    .generateOpt(authcookie, 0, deviceId);
        }

        // The callback is attached before the request is handed to the data API at the end of this
        // method.
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.log("PassportModuleV2-->", "generate_opt result code is : " + data.optString("code"));
                String code = data.optString("code");
                // Success needs the expected code, a data object and a non-empty opt_key. For
                // example, data {"opt_key":"k1"} gives "k1", while data without opt_key falls
                // through to "fail".
                if ("".equals(code)) {
                    JSONObject dataJSON = data.optJSONObject("data");
                    if (dataJSON != null) {
                        String optKey = dataJSON.optString("opt_key");
                        if (!TextUtils.isEmpty(optKey)) {
                            callback.onSuccess(optKey);
                            return;
                        }
                    }
                }
                callback.onSuccess("fail");
            }

            @Override
            public void onFailed(Object object) {
                callback.onSuccess("fail");
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    @Override
    public String getPtid() {
        return PassportBridge.getLoginApi().getPtid();
    }

    @Override
    public String getPwdLoginVcodeUrl(boolean isForvoice) {
        return VipStatusUtil.getVcodeUrl(isForvoice);
    }

    @Override
    public String getQC005() {
        return PBUtils.getQiyiId();
    }

    @Override
    public String getRegisterVcodeUrl(boolean isForvoice) {
        return VipStatusUtil.getVcodeUrl(isForvoice);
    }

    @Override
    public int getRequestCode() {
        return com.iqiyi.passportsdk.login.LoginManager.getInstance().getRequestCode();
    }

    @Override
    public String getSendSmsVcodeUrl(boolean isForvoice) {

        return VipStatusUtil.getVcodeUrl(isForvoice);
    }

    @Override
    public String getSimOperator() {
        Context context = QyContext.getAppContext();
        // Without an app context the operator code cannot be read, so "0" is returned.
        if (context == null) {
            return "0";
        } else {
            return String.valueOf(PBUtils.getCarrierCode(context));
        }
    }

    @Override
    public String getSportVipDeadline() {

        return VipStatusUtil.getSportVipDeadline();
    }

    @Override
    public String getSportVipSurplus() {

        return VipStatusUtil.getSportVipSurplus();
    }

    @Override
    public String getTennisVipDeadline() {

        return VipStatusUtil.getTennisVipDeadline();
    }

    @Override
    public String getUserAreaCode() {
        return PassportUtil.getAreaCode();
    }

    @Override
    public String getUserBirth() {

        return VipStatusUtil.getUserBirth();
    }

    @Override
    public String getUserIcon() {
        return PassportUtil.getIcon();
    }

    @Override
    public String getUserId() {
        return PassportUtil.getUserId2();
    }

    @Override
    public String getUserName() {
        return PassportUtil.getUsername();
    }

    @Override
    public int getUserNeedPerfectItemNum() {
        if (!isLogin()) {
            return 0;
        }
        return AccountHelper.getUserNeedPerfectItemNum();
    }

    @Override
    public JSONObject getUserPendantCoreInfo() {
        return AccountHelper.getUserPendantCoreInfo();
    }

    @Override
    public String getUserPendantIconUrl() {
        return AccountHelper.getUserPendantIconUrl();
    }

    @Override
    public String getUserPendantInfo() {
        return AccountHelper.getUserPendantInfo();
    }

    @Override
    public String getUserPhone() {
        return PassportUtil.getPhone();
    }

    @Override
    public long getUserRegTime() {
        return PassportUtil.getJoinTime();
    }

    @Override
    public String getUserSelfIntro() {
        return PassportUtil.getSelfIntro();
    }

    @Override
    public String getValidVipSurplus() {
        // Any exception while reading the remaining VIP time gives an empty string instead of
        // reaching the caller.
        try {
            return PassportUtil.getValidVipSurplus();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getValidVipType() {
        // Logged out gives an empty string without reading the VIP type.
        if (!isLogin()) {
            return "";
        }

        String vipType = PBUtils.getVipType();
        // Only types that parse to a positive integer count. For example, "4" returns "4", while
        // "0" or a non-number (parsed as the default 0) returns an empty string.
        if (PBUtils.toIntOrDefault(vipType, 0) > 0) {
            return vipType;
        }
        return "";
    }

    @Override
    public String getValidVipTypeName() {
        return VipStatusUtil.getValidVipTypeName();
    }

    @Override
    public String getValueFromPassport(String key) {
        return "";
    }

    @Override
    public int getVerificationState() {
        return app.login2.LoginManager.getInstance().getVerificationState();
    }

    @Override
    public String getVipDeadline() {
        return VipStatusUtil.getVipDeadline();
    }

    @Override
    public String getVipDeadlineByType(String type) {
        return VipStatusUtil.getVipDeadlineByType(type);
    }

    @Override
    public UserInfo.VipListBean getVipInfoByType(String vipType) {
        return PassportUtil.findCurrentVipBean(vipType);
    }

    @Override
    @Deprecated
    public void getVipInfoFromBoss(final Callback callback) {
        // Logged out fails at once with null.
        if (!PassportBridge.isLoggedIn()) {
            callback.onFail(null);

            return;
        }
        // The login response is read before the request, and the codes are checked on that same
        // object after success. If the request changes that response in place, the check sees the
        // new values.
        final UserInfo.LoginResponse response = PassportBridge.getCurrentUser().getLoginResponse();
        app.login2.LoginManager.getInstance().requestVipAndLogin(response, true, null, new SimpleCallback() {

            // Request failures and network errors produce no reply, so only the success path
            // reaches the caller.
            @Override
            public void onFailed(String arg0, String arg1) {
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onSuccess() {
                // Even after a successful request, the caller gets failure when either the vip
                // code or the tennisVip code equals the literal compared here.
                if ("".equals(response.vip.code) || "".equals(response.tennisVip.code)) {
                    callback.onFail("");
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    public String getVipLevel() {

        return VipStatusUtil.getVipLevel();
    }

    @Override
    public String getVipLevelByType(String type) {
        return VipStatusUtil.getVipLevelByType(type);
    }

    @Override
    public String getVipStatusByType(String type) {
        return VipStatusUtil.getVipStatusByType(type);
    }

    @Override
    public String getVipSurplusDayByType(String type) {
        return VipStatusUtil.getVipSurplusDayByType(type);
    }

    @Override
    public String getXAuthCookie() {
        return PassportUtil.getXAuthCookie2();
    }

    @Override
    public void gotoAuthorization(Context context, String deviceName, String device_Id, int device_type, String iconUrl) {
    }

    // Reports "1", "2" or "3" (success, failure, network error) while the finger is still available, else null.
    protected <V> void notifyFingerGuideResult(final Callback<V> callback) {
        RenvaNoManager.getInstance().checkIfSetFingerAlready2(new SimpleCallback() {
            @Override
            public void onFailed(String code, String msg) {
                // The raw Callback lets a String status reach a Callback<V> whatever V is. Each
                // branch checks the keystore again with false and sends null instead of the status
                // when it is no longer usable.
                Callback rawCallback = callback;
                if (rawCallback != null) {
                    rawCallback.onSuccess(FingerLoginHelper.checkKeyStoreUseful(false) ? "2" : null);
                }
            }

            @Override
            public void onNetworkError() {
                Callback rawCallback = callback;
                if (rawCallback != null) {
                    rawCallback.onSuccess(FingerLoginHelper.checkKeyStoreUseful(false) ? "3" : null);
                }
            }

            @Override
            public void onSuccess() {
                Callback rawCallback = callback;
                if (rawCallback != null) {
                    rawCallback.onSuccess(FingerLoginHelper.checkKeyStoreUseful(false) ? "1" : null);
                }
            }
        });
    }

    @Override
    public boolean hasPartLastLoginWay() {
        // Returns true when the last login way was finger or SMS. For any other recorded way it
        // returns true only when the re-third-login flag is set. An empty record is always false.
        String lastLoginway = LoginTypeProvider.getLastLoginWay();
        if (PBUtils.isNullOrEmpty(lastLoginway)) {
            PassportLog.log("PassportModuleV2-->", "lastLoginway is empty");
            return false;
        }
        // String.valueOf on a literal returns the same text, so these are plain string comparisons
        // with the stored login way.
        if (!String.valueOf("login_last_by_finger").equals(lastLoginway) && !String.valueOf("LoginBySMSUI").equals(lastLoginway)) {
            if (UserBehavior.isReThirdLoginLast()) {
                PassportLog.log("PassportModuleV2-->", "lastLoginway is reThirdLogin way");
                return true;
            }
            PassportLog.log("PassportModuleV2-->", "last login way is empty");
            return false;
        }
        PassportLog.log("PassportModuleV2-->", "lastLoginway is finger or sms");
        return true;
    }

    @Override
    public boolean ifgoAuthrization(String str) {
        return getPassportExtraApi().ifgoAuthrization(str);
    }

    @Override
    public void importContacts(String str, Callback callback) {
        getPassportExtraApi().importContacts(str, callback);
    }

    @Override
    public void importInfoFromQQ(Callback<String> callback) {
        getPassportExtraApi().importInfoFromQQ(callback);
    }

    @Override
    public void importInfoFromWx(Callback<String> callback) {
        getPassportExtraApi().importInfoFromWx(callback);
    }

    @Override
    public void initBaiduSapi() {
        PassportBridge.getConfigApi().getSession().initBaiduSapi();
    }

    @Override
    public void initNonSenseVerify() {
        // The SDK LoginManager is initialised before NonSenseVerifyHelper.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().initNonSenseVerify();
        NonSenseVerifyHelper.init();
    }

    @Override
    public boolean isBaiduSdkLogin() {
        return PassportBridge.getConfigApi().getSession().isBaiduSdkLogin();
    }

    @Override
    public boolean isBaijinVip() {
        return VipStatusUtil.isDiamondVip();
    }

    @Override
    public boolean isBaijinVipNew() {
        return PassportUtil.isVipTypeActive("58");
    }

    @Override
    public boolean isBaiyinVip() {
        return VipStatusUtil.isBaiyinVip();
    }

    @Override
    public boolean isBasicVip() {
        return PassportUtil.isVipTypeActive("56");
    }

    @Override
    public boolean isDiamondVip() {
        return VipStatusUtil.isDiamondVip();
    }

    @Override
    public boolean isDowngradeUserInfo() {
        return VipStatusUtil.isDowngradeUserInfo();
    }

    @Override
    public boolean isEmailActivite() {
        return VipStatusUtil.isEmailActivated();
    }

    @Override
    public boolean isFunVIPSuspendedTem() {
        return VipStatusUtil.isFunVipSuspendedTem();
    }

    @Override
    public boolean isFunVip() {

        return VipStatusUtil.isFunVip();
    }

    @Override
    public boolean isFunVipExpired() {

        return VipStatusUtil.isFunVipExpired();
    }

    @Override
    public boolean isFunVipSuspended() {

        return VipStatusUtil.isFunVipSuspended();
    }

    @Override
    public boolean isFunVipSuspendedForever() {

        return VipStatusUtil.isFunVipSuspendedForever();
    }

    @Override
    public boolean isGetVipFailed() {
        return VipStatusUtil.isGetVipFailed();
    }

    @Override
    public boolean isHuangjinVip() {
        return PassportUtil.isHuangjinVip();
    }

    @Override
    public boolean isIconAuditing() {
        return PassportPrefs.isIconAuditing();
    }

    @Override
    public boolean isInsecure_account() {
        return com.iqiyi.passportsdk.login.LoginManager.getInstance().isInsecureAccount();
    }

    @Override
    public boolean isLogin() {
        // Every call also writes the status to the passport log, so this method has a log side
        // effect.
        boolean isLogin = PassportBridge.isLoggedIn();
        PassportLog.log("PassportModuleV2-->", "user login status is : " + isLogin);

        return isLogin;
    }

    @Override
    public boolean isLoginFromSp() {
        // A set SP sign returns true without checking the live session. Only when the sign is
        // missing does the result fall back to isLogin.
        boolean isLoginFromSp = PassportPrefs.isPsdkLoginSign();
        PassportLog.log("PassportModuleV2-->", "isLoginFromSp result is : " + isLoginFromSp);

        if (!isLoginFromSp) {
            return isLogin();
        }
        return true;
    }

    @Override
    public boolean isLogoutDialogShow() {
        return com.iqiyi.passportsdk.login.LoginManager.getInstance().isLogoutDialogShowing();
    }

    @Override
    public boolean isMainlandVip() {
        return VipStatusUtil.isMainlandVip();
    }

    @Override
    public void isMdevice(Callback callback) {
        getPassportExtraApi().isMdevice(callback);
    }

    @Override
    public boolean isMobileNetworkEffect(int i) {
        return PBUtils.isCarrierMobileDataOn(i);
    }

    @Override
    public boolean isMobilePrefetchSuccess() {
        return MobileLoginHelper.canUsePrefetch();
    }

    @Override
    public boolean isNeedBindPhone() {
        return PassportUtil.hasPhoneBound();
    }

    @Override
    public boolean isNeedModifyUserIcon() {
        return PassportPrefs.isIconHidden();
    }

    @Override
    public boolean isNeedModifyUserName() {
        return PassportPrefs.isNickHidden();
    }

    @Override
    public boolean isNicknameAuditing() {
        return PassportPrefs.isNicknameAuditing();
    }

    @Override
    public boolean isPassportInitSuccess() {
        return PassportUtil.isInitialized();
    }

    @Override
    public boolean isPlatinumVip() {
        return PassportUtil.isVipTypeActive("58");
    }

    @Override
    public boolean isReThirdLoginLast() {
        return UserBehavior.isReThirdLoginLast();
    }

    @Override
    public boolean isSecondVerifyTransferUser() {
        return PassportUtil.isSecondVerifyPending();
    }

    @Override
    public boolean isSportVIPSuspendedTem() {
        return VipStatusUtil.isSportVipSuspendedTem();
    }

    @Override
    public boolean isSportVip() {
        return VipStatusUtil.isSportVip();
    }

    @Override
    public boolean isSportVipAutoRenew() {
        return VipStatusUtil.isSportVipAutoRenew();
    }

    @Override
    public boolean isSportVipExpired() {
        return VipStatusUtil.isSportVipExpired();
    }

    @Override
    public boolean isSportVipSuspended() {
        return VipStatusUtil.isSportVipSuspended();
    }

    @Override
    public boolean isSportVipSuspendedForever() {
        return VipStatusUtil.isSportVipSuspendedForever();
    }

    @Override
    public boolean isStudentVip() {
        return VipStatusUtil.isStudentVip();
    }

    @Override
    public boolean isSupportFingerLogin() {
        return FingerLoginHelper.isFingerLoginSupported();
    }

    @Override
    public boolean isSupportMobileOneKeyLogin() {
        return MobileLoginHelper.isMobileLoginAvailable(PassportBridge.getContext(), "outer");
    }

    @Override
    public boolean isTaiwanVip() {
        return VipStatusUtil.isTaiwanVip();
    }

    @Override
    public boolean isTennisVIPSuspendedTem() {
        return VipStatusUtil.isTennisVipSuspendedTem();
    }

    @Override
    public boolean isTennisVip() {
        return VipStatusUtil.isTennisVip();
    }

    @Override
    public boolean isTennisVipExpired() {
        return VipStatusUtil.isTennisVipExpired();
    }

    @Override
    public boolean isTennisVipSuspended() {
        return VipStatusUtil.isTennisVipSuspended();
    }

    @Override
    public boolean isTennisVipSuspendedForever() {
        return VipStatusUtil.isTennisVipSuspendedForever();
    }

    @Override
    public boolean isValidVipAutoRenew() {
        try {
            return PassportUtil.isValidVipAutoRenew();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isMelriRelRenewByType(String vipType) {
        return VipStatusUtil.isVipAutoRenewByType(vipType);
    }

    @Override
    public boolean isVipExpired() {
        return VipStatusUtil.isVipExpired();
    }

    @Override
    public boolean isVipExpiredByType(String vipType) {

        return VipStatusUtil.isVipExpiredByType(vipType);
    }

    @Override
    public boolean isVipInfoGetFailed() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        // True only when the message of the current login response equals the literal compared. No
        // user or no response gives false.
        if (userInfo != null && userInfo.getLoginResponse() != null) {
            return "".equals(userInfo.getLoginResponse().msg);
        }
        return false;
    }

    @Override
    public boolean isVipSuspended() {
        return VipStatusUtil.isVipSuspended();
    }

    @Override
    public boolean isVipSuspendedByType(String vipType) {
        return VipStatusUtil.isVipSuspendedByType(vipType);
    }

    @Override
    public boolean isVipSuspendedForever() {
        return VipStatusUtil.isVipSuspendedForever();
    }

    @Override
    public boolean isVipSuspendedNow() {
        return VipStatusUtil.isVipSuspendedNow();
    }

    @Override
    public boolean isVipVaildByType(String vipType) {
        return PassportUtil.isVipTypeActive(vipType);
    }

    @Override
    public boolean isVipValid() {
        return PassportUtil.isVipCurrent();
    }

    @Override
    public void judgeHotLoginResponCode(String code, String msg) {
        AccountHelper.judgeHotLoginResponCode(code, msg);
    }

    @Override
    public void judgeLastLoginTypeForWelcomePage(Callback<JSONObject> callback) {
        OuterLoginHelper.getInstance().prepareLoginActionAsync(PassportBridge.getContext(), callback);
    }

    @Override
    public void launchWXSubscription(String templateId, Callback<String> callback) {
        // The launched flag is set whatever the launch result, and even with no callback.
        boolean b = AccountHelper.launchWechatForSubscription(templateId);
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setWxSubscribeLaunched(true);
        // With no callback, no receiver is registered and no failure is reported, even when the
        // launch failed.
        if (callback != null) {
            if (!b) {
                callback.onFail("");
            } else {
                // The previous receiver is unregistered before the new one is created, so two
                // receivers cannot both answer one broadcast.
                if (this.wxSubscribeReceiver != null) {
                    LocalBroadcast.getInstance(PassportBridge.getContext()).unregister(this.wxSubscribeReceiver);
                }
                this.wxSubscribeReceiver = new WxSubscribeReceiver();
                LocalBroadcast.getInstance(PassportBridge.getContext()).register(this.wxSubscribeReceiver, new IntentFilter("BROADCAST_FOR_WX_SUBSCRIBE_CALLBACK"));
                // The callback is stored after registration. The receiver checks this field when
                // the broadcast arrives.
                this.wxSubscribeCallback = callback;
            }
        }
    }

    @Override
    public boolean launchWechatForSubScription(String templateId) {
        return AccountHelper.launchWechatForSubscription(templateId);
    }

    @Override
    public void loginAndBind(String str, Callback callback) {
        getPassportExtraApi().loginAndBind(str, callback);
    }

    @Override
    public void loginAndSuccessCallback(Context context, final Callback<String> callback) {
        // Action 1 opens the page with no result listener. With a callback, the listener is
        // installed first and action 17 is used instead.
        int actionId = 1;

        if (callback != null) {
            AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener() {

                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }
            });
            actionId = 17;
        }

        // The last argument is true here, while the page/action overload below passes false. A
        // null context falls back to the PassportBridge context.
        LiteAccountActivity.show((context == null) ? PassportBridge.getContext() : context, "", actionId, true);
    }

    @Override
    public void loginAndSuccessCallback(Context context, String page, int actionId, final Callback<String> callback) {
        // The caller chooses page and actionId, and the listener is installed only when a callback
        // exists. Unlike the overload above, the action id is not switched when a callback is
        // present.
        if (callback != null) {
            AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener() {

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }

                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }
            });
        }

        LiteAccountActivity.show((context == null) ? PassportBridge.getContext() : context, page, actionId, false);
    }

    @Override
    public void loginByAuth() {
        // Re-authenticates with the current auth cookie and no callback, so the result is not
        // reported to anyone.
        PassportBridge.requestPlain(PassportUtil.getCookieQencry(), null);
    }

    @Override
    public void loginByAuth(String auth, final Callback callback) {
        // Without a callback the request is still sent with a null callback, so the login refresh
        // happens whether or not anyone listens.
        if (callback == null) {
            PassportBridge.requestPlain(auth, null);
            return;
        }

        PassportBridge.requestPlain(auth, new SimpleCallback() {
            @Override
            public void onSuccess() {
                // Success answers with the current user's login response after the request, not a
                // copy.
                UserInfo.LoginResponse loginResponse = PassportBridge.getCurrentUser().getLoginResponse();
                callback.onSuccess(loginResponse);
            }

            @Override
            public void onFailed(String errCode, String decMsg) {
                // Failure wraps the code and message in a new LoginResponse inside a
                // PassportExBean from obtain(), so the caller reads them from errResponse.
                PassportExBean obtain = PassportExBean.obtain();
                UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                response.code = errCode;
                response.msg = decMsg;
                obtain.errResponse = response;
                callback.onFail(obtain);
            }

            @Override
            public void onNetworkError() {
                // A network error sends a bean without setting errResponse, which lets callers
                // tell it apart from a server failure.
                PassportExBean obtain = PassportExBean.obtain();
                callback.onFail(obtain);
            }
        });
    }

    @Override
    public void loginWithSuccessCallbackByFullScreen(Context context, final Callback<String> callback) {
        // Same action choice as loginAndSuccessCallback: 17 with a listener, 1 without. The page
        // is opened through PBUIHelper instead of LiteAccountActivity.
        int actionId = 1;

        if (callback != null) {
            actionId = 17;
            AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener() {

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }

                @Override
                public void onLoginFailed() {
                    callFail(callback, null);
                }
            });
        }

        PBUIHelper.toAccountActivity((context == null) ? PassportBridge.getContext() : context, actionId);
    }

    @Override
    public void logout(boolean isKeepFinger) {
        // isKeepFinger is inverted for PassportBridge, so true keeps the finger login. Reason 1 is
        // always used.
        PassportBridge.logoutWithState(!isKeepFinger, 1);
    }

    @Override
    public void logout(boolean isKeepFinger, Bundle args) {
        // Defaults are reason 1 and saving the token. Bundle keys override them one at a time, so
        // a bundle holding only the reason still saves the token.
        int reason = 1;
        boolean isToken = true;

        if (args != null) {
            reason = PBUtils.getIntSafe(args, "PASSPORT_LOGOUT_REASON", 1);
            isToken = PBUtils.getBooleanSafeOr(args, "PASSPORT_LOGOUT_SAVE_TOKEN", true);
        }

        PassportBridge.logoutWithOptions(!isKeepFinger, isToken, reason);
    }

    @Override
    public void logoutFinger() {
        // Only a registered finger is logged out. The code passed is 1 when finger login is
        // enabled and 2 otherwise.
        if (FingerLoginHelper.isFingerAlreadyRegistered()) {
            int code = RenvaNoManager.getInstance().isFingerEnabled() ? 1 : 2;
            RenvaNoManager.getInstance().logoutFinger2(code, null);
        }
    }

    @Override
    public void modifyUserIcon(String userIcon, Callback<String> callback) {
        getPassportExtraApi().modifyUserIcon(userIcon, callback);
    }

    @Override
    public void modifyUserIconAndNick(Bundle bundle, Callback<String> callback) {
        modifyUserIconAndNickPage(bundle, callback);
    }

    private void modifyUserIconAndNickPage(Bundle bundle, Callback<String> callback) {
        // A logged-out user gets onSuccess("nologin"), not a failure.
        if (!PassportBridge.isLoggedIn()) {
            PassportLog.log("startTransModifyInfoPage", "not login");
            if (callback != null) {
                callback.onSuccess("nologin");
            }
            return;
        }

        // upgrade_nick selects the nickname-upgrade check and request code 64; otherwise the
        // general modify check and 63 are used.
        boolean upgradeNickname = bundle != null && bundle.getBoolean("upgrade_nick");
        boolean canModify = upgradeNickname ? UserInfoUtils.needUpgradeNickname() : UserInfoUtils.needModifyUserInfo();
        boolean isModifyNicknameDirectly = bundle != null && bundle.getBoolean("psdk_upgrade_nick_directly");
        int requestCode = 63;
        if (upgradeNickname) {
            requestCode = 64;

            // The direct flag forces the page to open only in upgrade mode. For example,
            // upgrade_nick and psdk_upgrade_nick_directly both true with needUpgradeNickname false
            // still open the page with 64.
            if (isModifyNicknameDirectly) {
                canModify = true;
            }
        }

        // Nothing to modify answers onSuccess(null) and opens no page.
        if (!canModify) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        // The one-shot callback is installed before the page opens, so the page result can reach
        // the caller.
        registerOneShotLoginCallback(callback);

        // Bundle.getString returns null for a missing key, so these extras may be null when a
        // bundle is given. An empty string is used only when there is no bundle at all.
        String rpage = bundle == null ? "" : bundle.getString("rpage");
        String block = bundle == null ? "" : bundle.getString("block");
        String rseat = bundle == null ? "" : bundle.getString("rseat");
        String title = bundle == null ? "" : bundle.getString("title");
        String secondTitle = bundle != null ? bundle.getString("second_title") : "";

        // The need-modify flag is cleared before showing the page, so this request is not repeated
        // while the page is open.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setNeedModifyInfoFlag(false);

        AccountInfoHolder.getInstance().setSecondTitle(secondTitle);

        LiteAccountActivity.show(PassportBridge.getContext(),
                false, title, requestCode,
                rpage, block, rseat,
                true);
    }

    private void registerOneShotLoginCallback(final Callback callback) {
        // Forwards the data of the first success, then clears the slot, so later successes do not
        // reach this caller.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setOneShotCallback(new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setOneShotCallback(null);
            }
        });
    }

    @Override
    public void modifyUsername(String userIcon, Callback<String> callback) {
        getPassportExtraApi().modifyUsername(userIcon, callback);
    }

    @Override
    public void modifyYouthPwd(String oldPwd, String newPwd, final Callback<String> callback) {
        YouthApi.modifyYouthPassword(oldPwd, newPwd, new ObjectResultCallback<String>() {
            @Override
            public void onProgress(Object webView) {
                callFail(callback, webView);
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                callFail(callback, msg);
            }
        });
    }

    protected void registerOneShotNotifyCallback(final Callback callback) {
        // Like registerOneShotLoginCallback, but the caller receives null instead of the success
        // data.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setOneShotCallback(new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setOneShotCallback(null);
            }
        });
    }

    @Override
    public void notifyYouthModel(boolean isYouthMode) {
    }

    @Override
    public void obtainQqAuthInfo(Callback<String> callback) {
        getPassportExtraApi().obtainQqAuthInfo(callback);
    }

    @Override
    public void obtainSimRealPhonePreMsg(Callback<String> callback) {
        OuterLoginHelper.getInstance().obtainSimRealPhonePreMsg(callback);
    }

    @Override
    public void obtainWxAuthInfo(Callback<String> callback) {
        getPassportExtraApi().obtainWxAuthInfo(callback);
    }

    @Override
    public void onAuthorizationResult(int resultCode, Callback callback) {
        getPassportExtraApi().onAuthorizationResult(resultCode, callback);
    }

    @Override
    public void openH5Url(String type, String url) {
        // The type argument is not used. The bundle carries only the URL, with a null title and an
        // empty action.
        Bundle bundle = new Bundle();
        bundle.putString("action", "");
        bundle.putString("title", null);
        bundle.putString("url", url);
        PassportBridge.getConfigApi().openH5(bundle);
    }

    @Override
    public void openLiteLoginPage(Context context, Bundle args) {
        // Delegates with no callback, so action 1 is used and no listener is installed.
        openLiteLoginPageWithSuccessCallback(context, args, null);
    }

    @Override
    public void openLiteLoginPageWithSuccessCallback(Context context, Bundle args, final Callback callback) {
        int actionId = 1;

        // After success the listener removes itself from AccountInfoHolder. After failure it stays
        // installed.
        if (callback != null) {
            actionId = 17;
            AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener() {

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                    AccountInfoHolder.getInstance().setLoginCallback(null);
                }

                @Override
                public void onLoginFailed() {
                    callFail(callback, null);
                }
            });
        }
        openLiteAccountPage(context, args, callback, actionId);
    }

    @Override
    public void openLiteWithSuccessCancelCallback(final Context context, final Bundle bundle, final Callback callback) {
        int actionId = 1;
        if (callback != null) {
            actionId = 17;
            // Both outcomes arrive through onSuccess, as "success" or "cancel", so callers must
            // compare the string.
            AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener() {

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("success");

                    AccountInfoHolder.getInstance().setLoginCallback(null);
                }

                @Override
                public void onLoginFailed() {
                    // The listener is not removed after cancel, unlike after success.
                    callback.onSuccess("cancel");

                }
            });
        }
        openLiteAccountPage(context, bundle, callback, actionId);
    }

    private void openLiteAccountPage(Context context, Bundle bundle, Callback callback, int actionId) {
        // Context falls back first to the PassportBridge context, then to the app context.
        Context pageContext = context == null ? PassportBridge.getContext() : context;
        if (pageContext == null) {
            pageContext = QyContext.getAppContext();
        }
        // Tells the page that no result listener was installed.
        boolean noCallback = callback == null;
        // With a bundle, the action id comes from its actionid key (default 1), and the actionId
        // argument is not used. For example, a callback with a bundle still opens with the
        // bundle's action, not 17.
        if (bundle != null) {
            int bundleActionId = bundle.getInt("actionid", 1);
            String title = bundle.getString("title");
            String rpage = bundle.getString("rpage");
            String rseat = bundle.getString("rseat");
            String block = bundle.getString("block");
            int uiMode = bundle.getInt("KEY_CHANGE_UI_DARK_LIGHT", -1);
            boolean skipIqiyiAuth = PBUtils.getBooleanSafeOr(bundle, "key_skip_iqiyi_auth", false);
            boolean landscape = bundle.getBoolean("key_landscape", false);
            boolean jumpToEditInfo = bundle.getBoolean("KEY_PAGE_JUMP_EDIT_INFO", false);
            boolean guideUserInfo = bundle.getBoolean("KEY_GUIDE_USER_INFO_AFTER_LOGIN", false);
            boolean transPage = bundle.getBoolean("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false);
            boolean newPadPage = bundle.getBoolean("USE_NEW_PAD_LOGIN_PAGE", false);
            int transPageBg = bundle.getInt("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG", -1);
            String transPageBgUrl = bundle.getString("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL", "");
            // The edit-info jump flag is stored before the page is shown, so the page can read it
            // when it starts.
            AccountInfoHolder.getInstance().setJumpToEditInfo(jumpToEditInfo);
            LiteAccountActivity.show(pageContext, landscape, title, bundleActionId, rpage, block, rseat, noCallback,
                    skipIqiyiAuth, uiMode, guideUserInfo, transPage, transPageBg, newPadPage, transPageBgUrl);
            return;
        }
        // Without a bundle the page opens with the chosen action and an empty page name.
        LiteAccountActivity.show(pageContext, "", actionId, noCallback);
    }

    @Override
    public void openLoginForMiniProgram(Context context, final Callback callback, String rpage) {

        if (context == null) {
            context = PassportBridge.getContext();
        }

        final Context context1 = context;
        // The login listener reports the last login way except for "29", "4" and "2". For those
        // three, only the broadcast receiver below can answer in this class.
        AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener() {
            @Override
            public void onLoginSuccess() {
                String loginWay = LoginTypeProvider.getLastLoginWay();

                if ((!String.valueOf(29).equals(loginWay)) && (!String.valueOf(4).equals(loginWay)) && (!String.valueOf(2).equals(loginWay))) {
                    callback.onSuccess(loginWay);
                    PassportLog.log("PassportModuleV2-->", "openLoginForMiniProgram callback , LoginWay is " + loginWay);
                }
            }
        });

        // An earlier receiver is unregistered before the new one is created and registered for the
        // mini-program login broadcast.
        if (miniProgramReceiver != null) {
            LocalBroadcast.getInstance(context1).unregister(miniProgramReceiver);
        }
        miniProgramReceiver = new MiniProgramLoginReceiver();
        LocalBroadcast.getInstance(context1).register(miniProgramReceiver,
                new IntentFilter("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM"));

        miniProgramCallback = callback;

        PBUIHelper.toAccountActivityForMiniProgram(context1, rpage);
    }

    @Override
    public void openMainDevice(Callback<String> callback) {
        getPassportExtraApi().openMainDevice(callback);
    }

    @Override
    public void ott_token_bind(String str, Callback callback) {
        getPassportExtraApi().ott_token_bind(str, callback);
    }

    @Override
    public void pingbackAuthcookie(String old_authcookie, String new_authcookie) {
        DebugLog.logInfo("PassportModuleV2-->", "old : " + old_authcookie + " , new : " + new_authcookie + " , current: " + PassportUtil.getCookieQencry());
    }

    @Override
    public void prefetchMobilePhone(Context context, Callback callback) {
        // When a prefetch is usable, the cached security phone is returned only if it is
        // non-empty. Otherwise no reply is sent and no new prefetch starts.
        if (MobileLoginHelper.canUsePrefetch()) {
            String phone = com.iqiyi.passportsdk.login.LoginManager.getInstance().getSecurityPhone();
            if (!PBUtils.isNullOrEmpty(phone) && callback != null) {
                callback.onSuccess(phone);
            }
            return;
        }
        // The page tag of the SDK LoginManager names the resource; "outer" is used when it is
        // empty.
        String resource = com.iqiyi.passportsdk.login.LoginManager.getInstance().getPageTag();
        if (PBUtils.isNullOrEmpty(resource)) {
            resource = "outer";
        }

        MobileLoginHelper.prefetchWithTimeout(context, callback, resource, false);
    }

    @Override
    public void prefetchMobileToken(Context context, final Callback<String> callback) {
        if (callback == null) {
            return;
        }

        // When mobile login is unavailable, the call fails with "networkError" and no prefetch
        // starts.
        if (!MobileLoginHelper.isMobileLoginAvailable(context, "ModuleManager")) {
            callback.onFail("networkError");
            return;
        }

        MobileLoginHelper.prefetchForLogin(context, new Callback<String>() {
            @Override
            public void onSuccess(String str) {
                // An empty token from the prefetch fails with null.
                if (PBUtils.isNullOrEmpty(str)) {
                    callback.onFail(null);
                    return;
                }
                String token = str;
                String operator = "";
                String provider = "";
                String ptoken = "";
                String appid = "";

                // The SIM operator decides the appid. For 2, the held mobile operator type
                // replaces the value: type 1 with a stored ptoken sends that ptoken and the cucc
                // appid; type 2 without a ptoken sets the cucc appid and provider. 3 uses
                // ctccValue, and any other value uses cmccValue.
                int loginType = com.iqiyi.passportsdk.login.LoginManager.getInstance().getSimOperator();
                ConfigInfo platformConfig = ConfigHolder.getInstance().getConfig();
                if (loginType == 2) {
                    loginType = AccountInfoHolder.getInstance().getMobileOperatorType();
                    operator = "";
                    // The inner test reads the operator type again instead of using loginType. The
                    // two are equal here, since loginType was just set from it.
                    if ((loginType != 1 || PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getPtoken()))) {
                        if (AccountInfoHolder.getInstance().getMobileOperatorType() != 2) {
                            appid = "";
                        } else {
                            appid = platformConfig.cuccAppId;
                            provider = "UNICOM";
                        }
                    } else {
                        ptoken = AccountInfoHolder.getInstance().getPtoken();
                        appid = platformConfig.cuccAppId;
                    }
                } else {
                    if (loginType == 3) {
                        appid = platformConfig.ctccValue;
                    } else {
                        appid = platformConfig.cmccValue;
                    }
                }

                JSONObject json = new JSONObject();
                JsonUtils.put(json, "token", token);
                JsonUtils.put(json, "operator", operator);
                JsonUtils.put(json, "provider", provider);
                JsonUtils.put(json, "ptoken", ptoken);
                // Agent type: pad apps get "24", non-variant apps get the agent type from the
                // login API, and variant apps get "21". The pad check wins because it is tested
                // first.
                JsonUtils.put(json, "agenttype", DeviceUtils2.isPadApp(QyContext.getAppContext()) ? "24"
                        : !DeviceUtils2.isVariantApp(QyContext.getAppContext()) ? PassportBridge.getLoginApi().getAgentType() : "21");
                JsonUtils.put(json, "appid", appid);
                // The masked security phone is sent with the token, so the caller can show it
                // without another request.
                JsonUtils.put(json, "hiddenPhone", com.iqiyi.passportsdk.login.LoginManager.getInstance().getSecurityPhone());
                callback.onSuccess(json.toString());
            }
        });
    }

    @Override
    public void queryAppealStatus(final Callback<JSONObject> callback) {
        YouthApi.queryAppealStatus2(new ObjectResultCallback<JSONObject>() {
            @Override
            public void onProgress(Object webView) {
                callFail(callback, webView);
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                callFail(callback, msg);
            }
        });
    }

    @Override
    public void queryVerificationState(final Callback callback) {
        // Success answers with null, failure with the server message, and a network error with
        // null, so every outcome answers.
        app.login2.LoginManager.getInstance().queryVerificationState2(null, new SimpleCallback() {
            @Override
            public void onFailed(String error, String msg) {
                callFail(callback, msg);
            }

            @Override
            public void onNetworkError() {
                callFail(callback, null);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    public void queryVerificationStateLogic(final boolean alwaysAlert, final Callback callback) {
        // A state of 1 already known answers success at once, with no dialog and no request.
        if (app.login2.LoginManager.getInstance().getVerificationState() == 1) {

            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        // Step 0 is shown before the query and step 1 after it in every outcome. The calls must
        // stay paired, so whatever step 0 opens is closed.
        PassportHelper.showdialogOrToastWhenVerifyPhone(0, null);

        app.login2.LoginManager.getInstance().queryVerificationState2(null, new SimpleCallback() {
            @Override
            public void onFailed(String error, String msg) {
                PassportHelper.showdialogOrToastWhenVerifyPhone(1, null);
                // A failure code equal to the compared literal shows step 3; any other failure
                // shows step 4 with the server message.
                if ("".equals(error)) {
                    PassportHelper.showdialogOrToastWhenVerifyPhone(3, null);
                } else {

                    PassportHelper.showdialogOrToastWhenVerifyPhone(4, msg);
                }
            }

            @Override
            public void onNetworkError() {
                PassportHelper.showdialogOrToastWhenVerifyPhone(1, null);
                PassportHelper.showdialogOrToastWhenVerifyPhone(4, null);
            }

            @Override
            public void onSuccess() {
                PassportHelper.showdialogOrToastWhenVerifyPhone(1, null);
                // The state is read again after the query. 1 shows step 5 and succeeds. Any other
                // value fails first and then shows step 2 when alwaysAlert is set, or step 6
                // otherwise.
                if (app.login2.LoginManager.getInstance().getVerificationState() == 1) {

                    PassportHelper.showdialogOrToastWhenVerifyPhone(5, null);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (alwaysAlert) {
                        callFail(callback, null);

                        PassportHelper.showdialogOrToastWhenVerifyPhone(2, null);
                    } else {
                        callFail(callback, null);
                        PassportHelper.showdialogOrToastWhenVerifyPhone(6, null);
                    }
                }
            }
        });
    }

    @Override
    public void refreshPassportSwitchInfo() {
    }

    @Override
    public void regFingerAndLogout(final Activity activity) {
        // In youth mode nothing happens: no finger page and no logout dialog.
        if (PassportHelper.checkYouthModel()) {
            return;
        }

        // When finger login should start, the finger activity opens with 1001 and the logout
        // dialog is skipped.
        if (FingerAuthHelper.shouldStartFingerLogin()) {
            PassportFingerLoginActivity.start(PassportBridge.getContext(), 1001);
            return;
        }

        showLogoutDialog(activity, new Callback<String>() {
            @Override
            public void onSuccess(String saveType) {
                // Once logout is confirmed, the cancel broadcast goes out before logging out.
                // Logout keeps the finger (true) with reason 1 and saves the token only when the
                // dialog returns "save".
                LocalBroadcast.getInstance(activity.getApplicationContext()).send(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));

                Bundle args = new Bundle();
                args.putInt("PASSPORT_LOGOUT_REASON", 1);
                args.putBoolean("PASSPORT_LOGOUT_SAVE_TOKEN", "save".equals(saveType));

                logout(true, args);
            }
        });
    }

    @Override
    public void regFingerForPay(final Callback<String> callback) {
        // Same gate as authFingerForPay. The pay callback is registered before the finger activity
        // starts with 1002.
        if (!PassportPrefs.isFidoPaySwitchOn() && callback != null) {
            callback.onFail("");
            return;
        }
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setFingerPayCallback(new LoginManager.FingerPayCallback() {
            @Override
            public void onSuccess(String ptoken) {
                if (callback != null) {
                    callback.onSuccess(ptoken);
                }
            }

            @Override
            public void onFailed(String errCode, String decMsg) {
                callFail(callback, errCode);
            }
        });
        PassportFingerLoginActivity.start(PassportBridge.getContext(), 1002);
    }

    @Override
    public void registerCallbackForPaopaoPublic(final Callback<Void> callback) {
        final LoginManager loginManager = com.iqiyi.passportsdk.login.LoginManager.getInstance();
        // Installs a one-shot callback that reports null and then clears the slot through the same
        // LoginManager instance.
        loginManager.setOneShotCallback(new SuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                loginManager.setOneShotCallback(null);
            }
        });
    }

    @Override
    public void renewAuthcookie(String str, final Callback callback) {
        app.login2.LoginManager.getInstance().renewAuthCookie(str, new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String arg0, String arg1) {
                // Failure gives the caller an androidx Pair of code and message instead of a
                // single object. A network error gives no reply.
                callFail(callback, Pair.create(arg0, arg1));
            }

            @Override
            public void onNetworkError() {
            }
        }, false);
    }

    @Override
    public void request(HttpRequest2 httpRequest2) {
        PassportBridge.getDataApi().request(httpRequest2);
    }

    @Override
    public void requestKeyValue() {

    }

    @Override
    public void sendBaiduAtoken() {
        getPassportExtraApi().sendBaiduAtoken();
    }

    @Override
    @Deprecated
    public void sendMobilePingback(int statues, String number, int auth_method, int prefetch_if_updated) {
        // The old parameter order is rearranged for the sender. The page is fixed to "outer" with
        // 0L, and the number argument moves after the integer fields.
        PingbackSender.sendMobileLoginPingback(statues, auth_method, prefetch_if_updated, number, "outer", 0L);
    }

    @Override
    public void sendLoginFailedPingback(String code, String msg, String phone, String pageName) {
        // The failure is recorded in the login trace before the pingback with the code is sent.
        LoginTrace.getInstance().recordLoginFailed(phone, pageName, msg);
        LoginPingback.sendLoginFailed(code);
    }

    @Override
    public void setChangeDeviceStatus(boolean hasChangedDevice) {
        AccountInfoHolder.getInstance().setChangeDeviceStatus(hasChangedDevice);
    }

    @Override
    public void setCurrentUser(UserInfo userInfo) {
        PassportBridge.saveUser(userInfo);
    }

    @Override
    public void setInsecure_account() {
        // Only a logged-in user updates the flag, which is true when insecure_account is 1 in the
        // current login response.
        if (PassportBridge.isLoggedIn()) {
            com.iqiyi.passportsdk.login.LoginManager.getInstance().setInsecureAccount(PassportBridge.getCurrentUser().getLoginResponse().insecure_account == 1);
        }
    }

    @Override
    public void setLogoutReasonMap(String logoutReasonMap) {
        JumpToVipManager.initLogoutReasonDirect(logoutReasonMap);
    }

    @Override
    public void setMobileAccessCode(String accessCode) {
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setMobileAccessCode(accessCode);
    }

    @Override
    public void setModifyPwdCall() {
        // Stores the modify-password call built from value 5 in RenvaNoManager.
        RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(5));
    }

    @Override
    public void setOnLoginSuccessListener(final Callback callback) {
        DebugLog.logInfo("PassportModuleV2-->", "setOnLoginSuccessListener: set callback");
        // Only the success event is handled. A null callback is logged instead of answered.
        AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener<Object>(null) {
            @Override
            public void onLoginSuccess() {
                if (callback != null) {
                    DebugLog.logInfo("PassportModuleV2-->", "setOnLoginSuccessListener: callback success");
                    callback.onSuccess(null);
                    return;
                }
                DebugLog.logInfo("PassportModuleV2-->", "setOnLoginSuccessListener: callback is null");
            }
        });
    }

    @Override
    public void setOnLoginSuccessListenerForScan(final Callback callback) {
        // Differs from setOnLoginSuccessListener by the second constructor argument, 50000L, and
        // by skipping the null-callback log.
        AccountInfoHolder.getInstance().setLoginCallback(new LoginResultListener<Object>(null, 50000L) {
            @Override
            public void onLoginSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void setPrefetchPhoneNum(String phoneNum) {
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setPrefetchPhoneNum(phoneNum);
    }

    @Override
    @Deprecated
    public void setPrefetchPhoneNumSuccess(boolean result) {
        MobileLoginHelper.setPrefetched(result);
    }

    @Override
    public void setSkipCheckSign() {
        // Passes true to SignChecker.setAllowAll for the whole process; nothing in this class sets
        // it back.
        SignChecker.setAllowAll(true);
    }

    @Override
    public void setVerificationState(int state) {
        // Normalises the state to 0 or 1: 1 stays 1 and any other value, such as 5 or -1, is
        // stored as 0.
        if (state == 1) {
            app.login2.LoginManager.getInstance().setVerificationState(1);
            return;
        }
        app.login2.LoginManager.getInstance().setVerificationState(0);
    }

    @Override
    public void setVipDialogResource(String resourceInfo) {
        JumpToVipManager.setResourceInfo(resourceInfo);
    }

    @Override
    public void setYouthPwd(String pwd, final Callback<String> callback) {
        YouthApi.setYouthPassword(pwd, new ObjectResultCallback<String>() {
            @Override
            public void onProgress(Object webView) {
                callFail(callback, webView);
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                callFail(callback, msg);
            }
        });
    }

    @Override
    public void show(Context context, String type, String msg) {
        GuideReLoginActivity.show(context, type, msg, "", false);
    }

    @Override
    public void showDelayLogoutDialog(boolean isToLogout) {
        LogoutDialogUtil.triggerDelayLogout(isToLogout);
    }

    @Override
    @Deprecated
    public void showLoginRewardDialog(Activity activity) {
    }

    @Override
    public void showLogoutDialog(Context context, Callback callback) {
        // Any exception while building the dialog is swallowed, and the callback then gets no
        // reply.
        try {
            ConfirmDialog.confirmLogout(context, callback);
        } catch (Exception e) {
        }
    }

    @Override
    public void showMobileLoginDialogAsync(Context context) {
        // Logged-in users get the logged-in mobile dialog; others get the mobile login dialog.
        if (PassportBridge.isLoggedIn()) {
            OuterLoginHelper.getInstance().showLoggedInMobileDialog(context);
        } else {
            OuterLoginHelper.getInstance().showMobileLoginDialog(context);
        }
    }

    @Override
    public void silentLogin() {
        ZalvofenSdk.silentLogin();
    }

    @Override
    public void startAuthorizaActivityForResult(Context context, int action, String token, String qrcode) {
    }

    @Override
    public void startBindPhone(Context context, Callback<String> callback) {
        PBUIHelper.bindPhoneAndChargeTimes(context, callback);
    }

    @Override
    public void startPollingCheckLogin(String status, String rpage, final Callback<String> callback) {
        // Without a callback no polling starts, since every result is delivered through it.
        if (callback == null) {
            return;
        }
        // With the SP flag off, or without status or rpage, the caller gets JSON holding only msg
        // and no polling starts.
        if (!PBUtils.isFlagEnabledInSp(PassportBridge.getContext())) {
            String msg = "";
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "msg", msg);
            callback.onSuccess(json.toString());
            return;
        }

        if (PBUtils.isNullOrEmpty(rpage) || PBUtils.isNullOrEmpty(status)) {
            JSONObject json = new JSONObject();
            JsonUtils.put(json, "msg", "");
            callback.onSuccess(json.toString());
        } else {
            Bundle args = new Bundle();
            args.putString("rpage", rpage);
            // All outcomes arrive through onSuccess as JSON with a code field. Success adds
            // authcookie, an exception gives code "NET001", and a server failure copies errCode
            // and decMsg. For example, a failure ("P01","expired") gives
            // {"code":"P01","msg":"expired"}.
            QrLoginHelper.startLoginWithPingback(status, new ResultCallback<String>() {

                @Override
                public void onSuccess(String authCookie) {
                    JSONObject json = new JSONObject();

                    JsonUtils.put(json, "code", "");
                    JsonUtils.put(json, "msg", "");
                    JsonUtils.put(json, "authcookie", authCookie);
                    callback.onSuccess(json.toString());

                }

                @Override
                public void onError(Throwable arg0) {
                    JSONObject json = new JSONObject();

                    JsonUtils.put(json, "code", "NET001");
                    JsonUtils.put(json, "msg", "");
                    callback.onSuccess(json.toString());
                }

                @Override
                public void onFailed(String errCode, String decMsg) {
                    JSONObject json = new JSONObject();
                    JsonUtils.put(json, "code", errCode);
                    JsonUtils.put(json, "msg", decMsg);
                    callback.onSuccess(json.toString());
                }
            }, args);
        }
    }

    @Override
    public void startVerifyByPassport(Context context, Bundle bundle, Callback<String> callback) {
        if (context == null) {
            context = PassportBridge.getContext();
        }

        int whichVerify = -1;
        int requestCode = -1;
        int requiredItem = 2;

        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without verify_source gives 0
            // and is rejected. Likewise a present bundle without the item-number key gives 0
            // items, not the default 2.
            whichVerify = bundle.getInt("verify_source");
        }
        if (bundle != null) {
            requestCode = bundle.getInt("verify_request_type");
        }
        if (bundle != null) {
            requiredItem = bundle.getInt("PSDK_MUST_VERIFY_ITEM_NUMBER");
        }

        // A null callback is checked after the bundle is read, and the method returns without
        // opening the verify page.
        if (callback == null) {
            return;
        }
        // Only a positive source opens the page; 0 or -1 fails with "sourceTypeError".
        if (whichVerify <= 0) {
            callback.onFail("sourceTypeError");
            return;
        }
        PBUIHelper.toVerifyActivity(context, whichVerify, requiredItem, requestCode, callback);
    }

    @Override
    public void stopPollingCheckLogin() {
        // Clears the QR login state that startPollingCheckLogin relies on.
        QrLoginHelper.clearLoginState();
    }

    @Override
    public void triggerLoginFeedback(final Bundle bundle) {
        // Hands the feedback pingback to AsyncRunner as a job instead of sending it in this call.
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                LoginPingback.sendFeedbackPingback(bundle);
            }
        });
    }

    @Override
    public void upgradeAuthcookie(String authCookie) {
        RenvaNoManager.getInstance().upgradeAuthCookie(authCookie);
    }

    @Override
    public void updateBusinessStatus(final Callback<String> callback, int reach) {
        // Success answers "success", failure the message, and a network error a fixed text.
        app.login2.LoginManager.getInstance().updateUserReach(reach, new SimpleCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess("success");
                }
            }

            @Override
            public void onFailed(String errCode, String decMsg) {
                callFail(callback, decMsg);
            }

            @Override
            public void onNetworkError() {
                callFail(callback, "network error");
            }
        });
    }

    @Override
    public void updatePassportUserInfo() {
        // Same as updateUserInfoAfterPay, including doing nothing while logged out.
        updateUserInfoAfterPay();
    }

    @Override
    public void updateUserInfoAfterPay() {
        if (PassportBridge.isLoggedIn()) {
            app.login2.LoginManager.getInstance().refreshUserInfoDefault();
        }
    }

    @Override
    public void updateUserInfoFromOrderMessage(Bundle png) {
        // Needs a bundle and a logged-in user; otherwise it returns without parsing.
        if (png == null) {
            return;
        }

        if (!PassportBridge.isLoggedIn()) {
            return;
        }
        String imContent = png.getString("im_content");
        if (!PBUtils.isNullOrEmpty(imContent)) {
            try {
                JSONObject orderJson = new JSONObject(imContent);
                int vipType = JsonUtils.readInt(orderJson, "vipType");
                long imUserId = JsonUtils.readLong(orderJson, "userId");
                // Refreshes only for VIP types 1, 4, 16, 58 or 56, and only when the message
                // userId, as a decimal string, equals the current user id. For example,
                // {"vipType":4,"userId":123} for user "123" refreshes, while vipType 2 does
                // nothing.
                if ((vipType == 1) || (vipType == 4) || (vipType == 16) || (vipType == 58) || (vipType == 56)) {

                    String userId = PassportUtil.getUserId2();
                    if (userId.equals("" + imUserId)) {
                        DebugLog.logInfo("PassportModuleV2-->", "updateUserInfoFromMessage");
                        app.login2.LoginManager.getInstance().refreshUserInfoDefault();
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public int userPhoneAndSimPhoneState() {
        // Logged out gives -1 instead of reading the SIM phone status.
        if (isLogin()) {
            return PBUtils.getSimCardPhoneStatus();
        } else {
            return -1;
        }
    }

    @Override
    public void verifyStrangeLogin(final Callback callback) {
        // Only success answers. Failures and network errors are dropped, so the caller hears
        // nothing in those cases.
        PassportApi.verifyStrangeLogin2(new SimpleCallback() {
            @Override
            public void onFailed(String str, String str2) {

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    public void verifyYouthPwd(String pwd, final Callback<JSONObject> callback) {
        YouthApi.verifyYouthPassword(pwd, new ObjectResultCallback<JSONObject>() {
            @Override
            public void onProgress(Object webView) {
                callFail(callback, webView);
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                callFail(callback, msg);
            }
        });
    }

    private IPassportExtraApiV2 getPassportExtraApi() {
        // Looked up from ModuleManager on every call instead of cached. Every method that
        // delegates to the extra module goes through here.
        return ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class);
    }

    private class WxSubscribeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while the outer field is set. Extras are read into JSON, and scene is
            // added only when present, since -1 is the default for a missing extra.
            if (wxSubscribeReceiver != null) {

                if (wxSubscribeCallback != null) {
                    String openId = intent.getStringExtra("openId");
                    String templateId = intent.getStringExtra("templateID");
                    String action = intent.getStringExtra("action");
                    String reserved = intent.getStringExtra("reserved");
                    int scene = intent.getIntExtra("scene", -1);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("openId", openId);
                        result.put("templateID", templateId);
                        result.put("action", action);
                        result.put("reserved", reserved);
                        if (scene != -1) {
                            result.put("scene", scene);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Checked again before delivery. The JSON is still sent if one of the puts
                    // threw, holding the fields set before the error.
                    if (wxSubscribeCallback != null) {
                        wxSubscribeCallback.onSuccess(result.toString());
                    }
                }
                // Unregisters itself after handling, so each launch gets at most one broadcast
                // reply.
                LocalBroadcast.getInstance(context).unregister(wxSubscribeReceiver);
            }
        }
    }

    private class MiniProgramLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the KEY_LOGIN_TYPE extra to the stored callback, then unregisters itself
            // whether or not a callback was stored.
            if (miniProgramReceiver != null) {

                if (miniProgramCallback != null) {
                    String loginType = intent.getStringExtra("KEY_LOGIN_TYPE");
                    miniProgramCallback.onSuccess(loginType);
                    PassportLog.log("PassportModuleV2-->", "openLoginForMiniProgram callback , loginType is " + loginType);
                }
                LocalBroadcast.getInstance(context).unregister(miniProgramReceiver);
            }
        }
    }

    @Override
    public void handleLogoutInfo() {

    }

    @Override
    public void init(Context context, LoginConfiguration loginConfiguration, LoginListener loginListener) {

    }

    @Override
    @Deprecated
    public void addLoginChangeListener(LoginListener loginListener) {
        // Adds the listener to AccountInfoHolder; the two deprecated methods below have empty
        // bodies.
        AccountInfoHolder.getInstance().addListener(loginListener);
    }

    @Override
    @Deprecated
    public void removeLoginChangeListener(LoginListener loginListener) {

    }

    @Override
    @Deprecated
    public void clearLoginChangeListenerList() {

    }

    @Override
    public void setVipSuspendNormal() {
        // Delegates the VIP suspend reset to VipStatusUtil.
        VipStatusUtil.setVipSuspendNormal();
    }
}
