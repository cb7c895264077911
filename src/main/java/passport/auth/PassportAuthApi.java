/*
 * Wraps the passport module's account requests. Each public static method builds an HttpRequest2,
 * in all but one case from the bridge's HTTP API, and attaches an anonymous Callback2 that reads
 * the JSON "code", "msg" and "data" fields. It then submits the request through
 * PassportBridge.getDataApi().request, so results reach callers only asynchronously through the
 * callback they pass in, as onSuccess, onFailed or onNetworkError depending on the server code.
 * Several methods also record traces or pingbacks, or write results into shared stores such as
 * preferences, the app key store, a LoginResponse or LoginVerifyManager. The class keeps no fields
 * of its own.
 */
package passport.auth;

import app.login.verify.LoginVerifyManager;
import app.login2.AccountInfoHolder;
import app.login2.LoginManager;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTokenState;
import app.pingback6.LoginTrace;
import app.passport.finger.RegionCallback;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;
import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.bean.SportMergeBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LoginDataHelper;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.psdk.base.iface.BaseHttpApi;
import http3.Callback2;
import http3.HttpRequest2;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;
import passport.http.PasswordEncryptor;
import passport.parser.RegionListParser;
import passport.util.AppKeyStore;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

import java.util.List;
import java.util.Map;

public class PassportAuthApi {

    /**
     * Exchanges an auth token for an auth cookie, sending type as its decimal string and "1" as a
     * fixed last argument. The callback may be null. It gets the cookie string on success, the
     * whole response object for the listed codes, the msg string for other answers, or "" when the
     * request itself fails.
     */
    public static void loginWithAuthToken(String token, String source, final Callback2<String> callback, int type, String extra) {
        HttpRequest2<JSONObject> authTokenLogin = PassportBridge.getHttpApi().authTokenLogin(token, source, type + "", extra, "1");
        authTokenLogin.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                String code = JsonUtils.readString(response, "code");
                JSONObject data = JsonUtils.readJsonObject(response, "data");
                String msg = JsonUtils.readString(response, "msg");
                // The trace is recorded for every server answer, before any branching, so failed
                // and successful exchanges are both logged under this action name.
                LoginTrace.getInstance().recordLoginResult(code, msg, "auth_token_login.action");
                String authCookie = JsonUtils.readString(data, "authcookie");
                // Success needs both the code and a non-empty cookie. Code "A00000" with an empty
                // cookie falls through to onFailed(msg).
                if ("A00000".equals(code) && !PBUtils.isNullOrEmpty(authCookie)) {
                    if (callback != null) {
                        callback.onSuccess(authCookie);
                        return;
                    }
                }
                // These codes are handed back with the whole response so the caller can read its details
                if ((("P00951".equals(code) || "P00801".equals(code) || "P00807".equals(code) || "P00182".equals(code)
                        || "P00223".equals(code) || "P01120".equals(code) || "P00180".equals(code)) && !PBUtils.isNullOrEmpty(msg))) {
                    if (callback != null) {
                        callback.onFailed(response);
                        return;
                    }
                }
                // Also reached by a listed code whose msg is empty, so the caller then gets that
                // empty string rather than the response object.
                if (callback != null) {
                    callback.onFailed(msg);
                }

            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    // A transport failure arrives as "", which callers cannot tell apart from a
                    // server answer whose msg is empty.
                    callback.onFailed("");
                }
            }
        });
        PassportBridge.getDataApi().request(authTokenLogin);
    }

    /**
     * Asks the server what kind of scan token it was given. A null callback returns silently. An
     * empty token or a logged-out user yields onFail(null) at once, without a request.
     */
    public static void fetchScanTokenType(final Callback<JSONObject> callback, String token) {
        if (callback == null) {
            return;
        }
        if (!PBUtils.isNullOrEmpty(token) && PassportBridge.isLoggedIn()) {
            HttpRequest2<JSONObject> chargeScanTokenType = PassportBridge.getHttpApi().chargeScanTokenType(token);
            chargeScanTokenType.setCacheMode(2000);
            chargeScanTokenType.setCallback(new Callback2<JSONObject>() {

                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        String code = JsonUtils.readString(response, "code");
                        JSONObject data = JsonUtils.readJsonObject(response, "data");
                        // A non-success code or a missing data object both end as onFail(null),
                        // dropping the server's message.
                        if (!"A00000".equals(code) || data == null) {
                            callback.onFail(null);
                            return;
                        }
                        callback.onSuccess(data);
                        // The pingback is sent after the caller has been notified, only when
                        // data's "camera" field is 1, and carries the full data JSON as text.
                        if (JsonUtils.readInt(data, "camera") == 1) {
                            LoginPingback.sendSmsQualityPingback("scan_image_stop", data.toString());
                        }
                    }
                }

                @Override
                public void onFailed(Object error) {
                    callback.onFail(error);
                }
            });
            PassportBridge.getDataApi().request(chargeScanTokenType);
            return;
        }
        callback.onFail(null);
    }

    /**
     * Asks whether account is registered under areaCode. The verify parameters are set on the
     * shared LoginTokenState and the begin pingback is sent before the request, so the later
     * setMobileAndUid call and result pingbacks pair with this check.
     */
    public static void checkAccount2(final String areaCode, final String account, final Callback2<Boolean> callback) {
        final LoginTokenState instance = LoginTokenState.getInstance();
        instance.setVerifyParams("psms", "check_account.action");
        LoginPingback.sendVerifyBeginPingback("");
        // The account is sent RSA-encrypted when the stored switch is "1"
        boolean equals = "1".equals(UserPrefs.getStringWithFallback("pas_check_account_use_rsa", "", "com.iqiyi.passportsdk.SharedPreferences"));
        // i mirrors the RSA switch as 1 or 0 and is sent with the matching plain or encrypted
        // account, so both arguments always agree.
        int i = 0;
        if (equals) {
            i = 1;
        }
        HttpRequest2<JSONObject> checkAccount = PassportBridge.getApi(BaseHttpApi.class).checkAccount(areaCode, equals ? PasswordEncryptor.encrypt(account) : account, "1", 1, i);
        checkAccount.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                String code = JsonUtils.readString(response, "code");
                String msg = JsonUtils.readString(response, "msg");
                instance.setMobileAndUid(code, msg);
                LoginTrace.getInstance().recordLoginResult(code, msg, "check_account.action");
                if ("A00000".equals(code)) {
                    LoginPingback.sendVerifySuccessPingback("");
                    // "data" is read as a boolean that defaults to true when absent. A msg of
                    // "A00302" forces true whatever data says.
                    boolean registered = JsonUtils.readBoolean(response, "data", true);
                    if ("A00302".equals(msg)) {
                        registered = true;
                    }
                    if (callback != null) {
                        callback.onSuccess(registered);
                    }
                } else if (callback != null) {
                    // With a null callback and a non-success code, neither callback nor result
                    // pingback is sent. P00159 and P02040 are handed back as codes and count as
                    // verify success. Any other code sends its msg and a failure pingback.
                    if ("P00159".equals(code)) {
                        callback.onFailed("P00159");
                        LoginPingback.sendVerifySuccessPingback("");
                    } else if ("P02040".equals(code)) {
                        JSONObject data = JsonUtils.readJsonObject(response, "data");
                        // For P02040 the response data, entered account and area code go to
                        // LoginDataHelper before the caller hears of the code.
                        LoginDataHelper.handleResponseData(data, account, areaCode);
                        callback.onFailed(code);
                        LoginPingback.sendVerifySuccessPingback("");
                    } else {
                        callback.onFailed(msg);
                        LoginPingback.sendVerifyFailedPingback("", code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                // The raw error is reported under the action name, then passed on unchanged to the
                // caller.
                NetworkErrorLogger.reportNetworkError("", error, "check_account.action");
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        });
        PassportBridge.getDataApi().request(checkAccount);
    }

    /**
     * Checks the phone's account security status. The phone is always encrypted before sending.
     * Only P01120, and P00950 with a non-empty uid_enc, reach onFailed. Every other answer,
     * including a null response, ends as onSuccess.
     */
    public static void checkAccountSecurityStatus(final String areaCode, final String phone, final SimpleCallback simpleCallback, String extra) {
        String encryptedPhone = PasswordEncryptor.encrypt(phone);
        HttpRequest2<JSONObject> checkAccSecConStatus = PassportBridge.getHttpApi().checkAccSecConStatus(areaCode, encryptedPhone, "0", "1", PBUtils.getQiyiId(), extra);
        checkAccSecConStatus.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                if (simpleCallback == null) {
                    return;
                }
                if (response == null) {
                    simpleCallback.onSuccess();
                    return;
                }
                String code = JsonUtils.readString(response, "code");
                String msg = JsonUtils.readString(response, "msg");
                LoginTrace.getInstance().recordLoginResult(code, msg, "account_status.action");
                JSONObject data = JsonUtils.readJsonObject(response, "data");
                if ("P01120".equals(code)) {
                    simpleCallback.onFailed("P01120", msg);
                } else if ("P00950".equals(code) && data != null && !PBUtils.isNullOrEmpty(JsonUtils.readString(data, "uid_enc"))) {
                    // When the server gives no phone, the masked form of the entered phone is
                    // written into data, so the data parsed next always carries a phone value.
                    if (PBUtils.isNullOrEmpty(JsonUtils.readString(data, "phone"))) {
                        JsonUtils.put(data, "phone", PBUtils.maskPhoneNumber(areaCode, phone));
                    }
                    // Verify data is parsed into the shared LoginVerifyManager before onFailed, so
                    // the callback can rely on it already being stored.
                    LoginVerifyManager.INSTANCE.parseVerifyData(code, data);
                    simpleCallback.onFailed("P00950", msg);
                } else {
                    simpleCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(Object error) {
                // A failed status request is treated as passing
                if (simpleCallback != null) {
                    simpleCallback.onSuccess();
                }
            }
        });
        PassportBridge.getDataApi().request(checkAccSecConStatus);
    }

    /**
     * simpleCallback must be non-null, since it is called without checks. A logged-out user is
     * reported through onNetworkError with no request made.
     */
    public static void checkUserReachable(final SimpleCallback simpleCallback) {
        if (!PassportBridge.isLoggedIn()) {
            simpleCallback.onNetworkError();
            return;
        }
        HttpRequest2<JSONObject> authTask = PassportBridge.getHttpApi().authTask(PassportUtil.getCookieQencry(), "show_user_reach");
        authTask.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response == null) {
                    simpleCallback.onNetworkError();
                    return;
                }
                String code = response.optString("code");
                // Within a success answer with data, userReachable 1 gives onSuccess and 0 gives
                // onFailed("A00000", "0"). The code passed there is the success code itself.
                if ("A00000".equals(code)) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        JSONObject userInfo = data.optJSONObject("userinfo");
                        if (userInfo != null && userInfo.optInt("userReachable") == 1) {
                            simpleCallback.onSuccess();
                            return;
                        }
                        if (userInfo != null && userInfo.optInt("userReachable") == 0) {
                            simpleCallback.onFailed(code, "0");
                        }

                        return;
                    }
                }
                // Reached when the code is not "A00000" or data is missing. It passes the server's
                // code and msg.
                simpleCallback.onFailed(code, response.optString("msg"));
            }

            @Override
            public void onFailed(Object error) {
                simpleCallback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(authTask);
    }

    /**
     * The account's business-reach status (whether the user may be contacted) as the passport
     * module reads it: onSuccess when reachable, onFailed("", "0") when not, else the server's
     * code and message, or onNetworkError (also when logged out), as checkUserReachable answers.
     */
    public static void checkBusinessStatus(final SimpleCallback callback) {
        checkUserReachable(new SimpleCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }

            @Override
            public void onFailed(String code, String msg) {
                // The pair "A00000"/"0" comes only from the not-reachable branch and is rewritten
                // so the success code never appears in a failure. Every other failure passes
                // through unchanged.
                if ("A00000".equals(code) && "0".equals(msg)) {
                    callback.onFailed("", "0");
                } else {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Trades a login cookie for a sport auth cookie. A null or empty cookie falls back to
     * loginResponse.cookie_qencry, so loginResponse must be non-null.
     */
    public static void exchangeSportXAuthCookie(final UserInfo.LoginResponse loginResponse, String cookie, final SimpleCallback simpleCallback) {

        if (PBUtils.isNullOrEmpty(cookie)) {
            cookie = loginResponse.cookie_qencry;
        }
        HttpRequest2<JSONObject> exchangeSportXauthCookie = PassportBridge.getHttpApi().exchangeSportXauthCookie(cookie);
        exchangeSportXauthCookie.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                PassportLog.logInfo("PBAPI--->", "exchangeSportXAuthCookie code is : " + JsonUtils.readString(response, "code"));
                String code = JsonUtils.readString(response, "code");
                String msg = JsonUtils.readString(response, "msg");
                String sportCookie = JsonUtils.readString(response, "data");
                // Any non-empty data string is stored on loginResponse in both fields, even when
                // the code is not "A00000", and before the callback runs.
                if (!PBUtils.isNullOrEmpty(sportCookie)) {
                    loginResponse.sportAuthCookie = sportCookie;
                    loginResponse.setXAuthCookie(sportCookie);
                }
                if ("A00000".equals(code)) {
                    if (simpleCallback != null) {
                        simpleCallback.onSuccess();
                        return;
                    }
                }
                if (simpleCallback != null) {
                    simpleCallback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (simpleCallback != null) {
                    simpleCallback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(exchangeSportXauthCookie);
    }

    /**
     * Fetches area codes, with 1 and 1 as fixed leading arguments. RegionListParser(false) turns
     * the body into a map from keys to region lists. A null map and a request failure both end as
     * onFailed.
     */
    public static void fetchAreaCodes(int type, final RegionCallback regionCallback) {
        HttpRequest2<Map<String, List<Region>>> areaCode = PassportBridge.getHttpApi().getAreaCode(1, 1, type);
        areaCode.setParser(new RegionListParser(false));
        areaCode.setCallback(new Callback2<Map<String, List<Region>>>() {
            @Override
            public void onSuccess(Map<String, List<Region>> map) {
                if (map != null) {
                    if (regionCallback != null) {
                        regionCallback.onSuccess(map);
                        return;
                    }
                }
                if (regionCallback != null) {
                    regionCallback.onFailed();
                }

            }

            @Override
            public void onFailed(Object error) {
                if (regionCallback != null) {
                    regionCallback.onFailed();
                }
            }
        });
        PassportBridge.getDataApi().request(areaCode);
    }

    /**
     * The nickname and introduction editor's tips. The tree names no address for this request,
     * so it ends as a request to an unreachable server does.
     */
    public static void fetchTips(final Callback2<String> callback) {
        if (callback != null) {
            callback.onFailed(null);
        }
    }

    /**
     * A null callback returns silently, and a logged-out user gets onFail("logout"). Otherwise the
     * cookie, device id, type and the current time in milliseconds as a string are sent.
     */
    public static void fetchConcurrentDevices(final Callback<String> callback, String type) {
        if (callback == null) {
            return;
        }
        if (!PassportBridge.isLoggedIn()) {
            callback.onFail("logout");
            return;
        }
        String qiyiId = QyContext.getQiyiId(QyContext.getAppContext());
        HttpRequest2<JSONObject> concurrentDevices = PassportBridge.getHttpApi().getConcurrentDevices(PassportUtil.getCookieQencry(), qiyiId, type, System.currentTimeMillis() + "", "", "");
        concurrentDevices.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    // The caller receives the whole response as JSON text, not parsed fields. A
                    // null response gives onFail(null).
                    callback.onSuccess(response.toString());
                    return;
                }
                callback.onFail(null);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFail(error);
            }
        });
        PassportBridge.getDataApi().request(concurrentDevices);
    }

    /**
     * Builds a raw request directly with a fixed URL and a timeout of 0 rather than going through
     * the HTTP API.
     */
    public static void requestLoginStrategy(final Callback2<String> callback) {
        HttpRequest2 strategyRequest = HttpRequest2.create(JSONObject.class).setTimeout(0)
                .setUrl("https://puma-api.example/kestrel/fetch?key=passport-{msg-[all]}").setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                if ("A00000".equals(JsonUtils.readString(response, "code"))) {
                    String value = JsonUtils.readString(response, "value");
                    // On success the "value" string is saved to preferences before the callback,
                    // so it is stored even when the callback is null. Other codes and failures
                    // leave preferences untouched and report onFailed(null).
                    PassportPrefs.setEditInfoDesc(value);
                    if (callback != null) {
                        callback.onSuccess(value);
                    }

                } else {
                    if (callback != null) {
                        callback.onFailed(null);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.logInfo("PBAPI--->", "requestStrategy failed");
                if (callback != null) {
                    callback.onFailed(null);
                }

            }
        });
        PassportBridge.getDataApi().request(strategyRequest);
    }

    /**
     * Runs without a callback. The request is sent with encryption enabled, and failures are only
     * logged.
     */
    public static void requestMobileLoginAppKey() {
        HttpRequest2<JSONObject> mobileLoginAppKey = PassportBridge.getHttpApi().getMobileLoginAppKey(PBUtils.getPlatformCode());
        mobileLoginAppKey.enableEncryption();
        mobileLoginAppKey.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                PassportLog.logInfo("PBAPI--->", "requestMobileAppKey result code is : " + JsonUtils.readString(response, "code"));
                if ("A00000".equals(JsonUtils.readString(response, "code"))) {
                    JSONObject data = JsonUtils.readJsonObject(response, "data");
                    if (data != null) {
                        // The fetch time is stored first, then the data object is saved to
                        // AppKeyStore. Neither happens when the code is not "A00000" or data is
                        // missing.
                        PassportPrefs.setPassportGetConfigTime(System.currentTimeMillis());
                        AppKeyStore.saveAppKey(PassportBridge.getContext(), data);
                    }
                }
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.logInfo("PBAPI--->", "requestMobileAppKey result onFailed");
            }
        });
        PassportBridge.getDataApi().request(mobileLoginAppKey);
    }

    /**
     * Does nothing when logged out. The cookie is read once into a final local so the same value
     * is sent in the request and in the passive logout pingback.
     */
    public static void checkAuthStatus2(final String source, final String extra) {
        if (!PassportBridge.isLoggedIn()) {
            return;
        }
        final String cookieQencry = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> checkAuthStatus = PassportBridge.getHttpApi().checkAuthStatus(cookieQencry, "3");
        checkAuthStatus.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                // Only code "A00001" is acted on. Other codes and request failures are ignored.
                if ("A00001".equals(response.optString("code"))) {
                    JSONObject data = JsonUtils.readJsonObject(response, "data");
                    String reason = JsonUtils.readString(data, "reason");
                    int scene = JsonUtils.readInt(data, "scene");
                    // Both pingbacks are sent only with a non-empty reason, while logLogout runs
                    // for every "A00001" answer, even with an empty reason.
                    if (!PBUtils.isNullOrEmpty(reason)) {
                        LoginPingback.sendPassiveLogoutPingback(reason, source, extra, cookieQencry, scene);
                        LoginPingback.sendLogoutPingback(false, reason, source, extra, 0L, scene);
                    }
                    PassportLog.logLogout(false, false, reason, scene, source);
                }
            }

            @Override
            public void onFailed(Object error) {
            }
        });
        PassportBridge.getDataApi().request(checkAuthStatus);
    }

    /**
     * Completes a sport account merge from the SportMergeBean held in AccountInfoHolder.
     */
    public static void sportMergeLogin2(final SimpleCallback simpleCallback) {
        SportMergeBean bean = AccountInfoHolder.getInstance().getSportInfo();
        // The user-entered phone, encrypted, and area code are sent only when the bean's own
        // cellPhoneNum and areaCode are empty. The two checks are separate, and either value
        // otherwise goes as "".
        String encryptedPhone = PBUtils.isNullOrEmpty(bean.cellPhoneNum) ? PasswordEncryptor.encrypt(bean.userEnterPhoneNum) : "";
        String areaCode = PBUtils.isNullOrEmpty(bean.areaCode) ? bean.userEnterAreaCode : "";
        HttpRequest2<JSONObject> sportMergeLogin = PassportBridge.getHttpApi().sportMergeLogin(bean.mergeConfirmToken, bean.loginType, bean.serviceId, bean.requestType, bean.authCode, encryptedPhone, areaCode);
        sportMergeLogin.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                PassportLog.logInfo("PBAPI--->", "sportMergeGetAuthCookie code is : " + JsonUtils.readString(response, "code"));
                String code = JsonUtils.readString(response, "code");
                String msg = JsonUtils.readString(response, "msg");
                if ("A00000".equals(code)) {
                    String authCookie = JsonUtils.readString(JsonUtils.readJsonObject(response, "data"), "authcookie");
                    // On success the authcookie from data goes to
                    // LoginManager.refreshUserInfoWithCookie with the callback, and this method
                    // does not call the callback itself on that path.
                    LoginManager.getInstance().refreshUserInfoWithCookie(authCookie, simpleCallback);
                    return;
                }
                if (simpleCallback != null) {
                    simpleCallback.onFailed(code, msg);
                }

            }

            @Override
            public void onFailed(Object error) {
                if (simpleCallback != null) {
                    simpleCallback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(sportMergeLogin);
    }

    /**
     * Runs without a callback. Both outcomes are only logged, with the full response on success.
     */
    public static void updateAppAuthStatus2(String appKey, String scope, int status) {
        HttpRequest2<JSONObject> updateAppAuthStatus = PassportBridge.getHttpApi().updateAppAuthStatus(appKey, scope, status);
        updateAppAuthStatus.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                PassportLog.logInfo("PBAPI--->", "updateUserAppAuthStatus : " + response);
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.logInfo("PBAPI--->", "updateUserAppAuthStatus onFailed ");
            }
        });
        PassportBridge.getDataApi().request(updateAppAuthStatus);
    }
}
