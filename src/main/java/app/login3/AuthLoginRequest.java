/*
 * Gets an opt token from the passport auth API and exchanges an opt token for a login session;
 * both requests are sent asynchronously through the shared data API. fetchOptToken reports the
 * returned opt_key to a TokenCallback. optLogin and loginLastByAuth funnel into
 * optLoginWithCallback, which hands the session cookie to LoginManager on success. All results
 * arrive only through callbacks; each method returns once its request is submitted.
 */
package app.login3;

import android.text.TextUtils;

import com.iqiyi.passportsdk.zalvofen.api.HttpAuthApi;
import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.finger.SimpleCallback;

import http3.Callback2;
import http3.HttpRequest2;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import passport.util.DeviceUtils2;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PassportLog;

import app.pingback6.LoginTrace;
import app.login2.LoginManager;
import login.callback.TokenCallback;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;

import org.json.JSONObject;

public class AuthLoginRequest {
    /**
     * The callback must be non-null: it is called without a check on every outcome, with either
     * onGetToken or onFail.
     */
    public static void fetchOptToken(int recordEvent, TokenCallback callback) {
        String cookieText = "";
        // Logged-out callers send an empty cookie string instead.
        if (PassportBridge.isLoggedIn()) {
            cookieText = PassportUtil.getCookieQencry();
        }
        HttpAuthApi httpAuthApi = PassportBridge.getApi(HttpAuthApi.class);
        HttpRequest2<JSONObject> request = httpAuthApi.generate_opt(cookieText, recordEvent);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                PassportLog.logInfo("HttpAuthRequest", "generate_opt result is : " + jsonObject);
                // Success needs code A00000 plus a non-empty data.opt_key; any other response,
                // including one with no data object, falls through to onFail.
                if ("A00000".equals(jsonObject.optString("code"))) {
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String optKey = dataObj.optString("opt_key");
                        if (!TextUtils.isEmpty(optKey)) {
                            callback.onGetToken(optKey);
                            return;
                        }
                    }
                }
                callback.onFail();
            }

            @Override
            public void onFailed(Object data) {
                callback.onFail();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public static void fetchDefaultOptToken(TokenCallback mTokenCallback) {
        int recordEvent = 0;
        // Delegates with recordEvent fixed at 0.
        fetchOptToken(recordEvent, mTokenCallback);
    }

    public static void loginLastByAuth(String optToken, final SimpleCallback callback) {
        optLogin(optToken, "login_last_by_auth", callback);
    }

    public static void optLogin(final String optToken, final String loginType, final SimpleCallback callback) {
        optLoginWithCallback(false, optToken, loginType, callback);
    }

    /**
     * Unlike fetchOptToken, the callback may be null here; every branch checks it before
     * reporting.
     */
    public static void optLoginWithCallback(final boolean isFingerRequest, String optToken, final String loginType, final SimpleCallback callback) {
        LoginTypeProvider.validateLoginType(loginType);
        String deviceId = DeviceUtils2.getDeviceId(PassportBridge.getContext());
        // A device id that PBUtils judges null or empty is sent as an empty string.
        if (PBUtils.isNullOrEmpty(deviceId)) {
            deviceId = "";
        }
        HttpAuthApi httpAuthApi = PassportBridge.getApi(HttpAuthApi.class);
        HttpRequest2<UserInfo.LoginResponse> request = httpAuthApi.opt_login(optToken, "userinfo", deviceId, "1");
        request.setParser(new LoginResponseParser(LoginResponseParser.ACTION_OPT_LOGIN)).setCallback(new Callback2<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse loginResponse) {
                if (loginResponse != null) {
                    // The result is recorded before branching, so both success and error codes are
                    // traced.
                    LoginTrace.getInstance().recordLoginResult(loginResponse.code, loginResponse.msg, "opt_login.action");
                    if ("A00000".equals(loginResponse.code)) {
                        // On success the callback is passed to LoginManager, which completes the
                        // login after fetching user info with the returned cookie; it is not
                        // called directly here.
                        LoginManager.getInstance().fetchUserInfoSilent(isFingerRequest, loginResponse.cookie_qencry, false, "", callback);
                    } else if (callback != null) {
                        callback.onFailed(loginResponse.code, loginResponse.msg);
                    }
                } else if (callback != null) {
                    // A null parsed response reports failure with a null code and message.
                    callback.onFailed(null, null);
                }
            }

            @Override
            public void onFailed(Object data) {
                PassportLog.logInfo("HttpAuthRequest", "optLogin onFailed");
                if (callback != null) {
                    // Transport failures go to onNetworkError rather than onFailed, so callers can
                    // tell network errors from server rejections.
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }
}
