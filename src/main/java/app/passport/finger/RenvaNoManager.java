/*
 * Holds one process-wide set of passport flow state and sends the account, phone, password, SMS
 * and finger requests that read and write it. Most request methods build an HttpRequest2 from
 * PassportBridge's HTTP API and attach a Callback2. That callback reads the JSON "code", treats
 * A00000 as success and reports to a SimpleCallback or similar, and the method then hands the
 * request to the data API. Values saved by one call feed a later one: the challenge and uafRequest
 * from the finger pre-requests, the modify token that savePwd2 stores for
 * modifyPasswordByCaptcha2, the captcha token replacePhone sends, and the extra token the bind and
 * device calls fall back to. Because the instance is a singleton, these fields keep their values
 * across flows until something overwrites them.
 */
package app.passport.finger;

import android.text.TextUtils;

import com.iqiyi.passportsdk.bean.BindPhoneInfo;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.bean.VerifyPhoneResult;
import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.login2.AccountInfoHolder;
import passport2.VipStatusUtil;
import app.passport2.ConfigHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import config.ConfigInfo;
import passport.http.PasswordEncryptor;
import fingerprint3.FingerLoginHelper;
import fingerprint3.FingerRequests;
import fingerprint3.FingerKeystoreHelper;
import http3.Callback2;
import http3.HttpRequest2;
import com.iqiyi.passportsdk.iface.parser.LoginResponseParser;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTokenState;
import app.pingback6.LoginTrace;
import renvano.PhoneThirdpartyLoginRequest;
import logging.DebugLog;
import passport.util.DeviceUtils2;
import passport.util.FingerPrintHelper;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;
import app.login.verify.AuthInfo2;
import app.login.verify.LoginVerifyManager;

/**
 * 调用时直接调用 RenvaNoManager::getInstance()
 *
 * @see RenvaNoManager#getInstance()
 */

public final class RenvaNoManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to threads that read it without taking the lock.
     */
    private static volatile RenvaNoManager instance;

    private VerifyCenterInitResult verifyCenterInit;

    private RenvaNoManager() {
    }

    /**
     * Flow values kept between requests. Each one is written by its setter or by a response
     * handler below and read by a later request. For example, replacePhone reads captchaToken, and
     * bindPhoneDirect, bindPhoneNumber4 and verifyNewDevice2 read extraToken.
     */
    private String ticket;
    private String captchaToken;
    /**
     * Written from the P00223 answer in LoginCallback; setSessionId turns null or empty input into
     * an empty string, so once set it is never null.
     */
    private String sessionId;
    private String serverToken;
    private String extraToken;
    /**
     * Written by refreshEnvToken on success, and by verifyUserPhone2 and LoginCallback when their
     * P00223 answer carries env check data; setRefreshToken stores an empty string for null or
     * empty input.
     */
    private String refreshToken;
    /**
     * Cleared and then refilled by handleResultCode on a P00223 answer; the setter keeps it
     * non-null once called.
     */
    private String authToken;
    /**
     * Filled from the uafRequest inside the "fido" JSON that requestFingerLogin2 and preSetFinger2
     * receive, for the finger step that follows them.
     */
    private String uafRequest;
    private String uid;
    /**
     * Set by the keystore login pre-request and by requestFingerLogin2 from the answer's
     * needVerify, where only the value 1 makes it true; a failed request leaves it unchanged.
     */
    private boolean needVerify;
    /**
     * Stored by savePwd2 when the answer is P00915 and sent by modifyPasswordByCaptcha2, so
     * savePwd2 must run first for that token to be present.
     */
    private String modifyToken;

    /**
     * May stay null until first read; getPwdCall replaces null with a default on demand.
     */
    private ModifyPwdCall pwdCall;

    /**
     * Held only in this object. setAuthTypeLocal and the keystore registration write the auth type
     * to PsdkUserUtils instead, so getAuthType does not reflect those writes.
     */
    private int authType = 0;

    /**
     * Reset to an empty string at the start of each keystore pre-request and filled from its
     * A00000 answer, so it holds the challenge of the latest successful pre-request or nothing.
     */
    private String challenge;

    /**
     * The verify center's tokens for the page that checks the account (the inspect token, the
     * token of its second step) and the help token of the step the user is on.
     */
    private String inspectToken;
    private String inspectToken2;
    private String inspectHelpToken;

    /** Whether finger login goes through the FIDO check (true) or the device keystore. */
    private boolean fidoEnable;

    public String getInspectToken() {
        return inspectToken;
    }

    public void setInspectToken(String inspectToken) {
        this.inspectToken = inspectToken;
    }

    public String getInspectToken2() {
        return inspectToken2;
    }

    public void setInspectToken2(String inspectToken2) {
        this.inspectToken2 = inspectToken2;
    }

    public String getInspectHelpToken() {
        return inspectHelpToken;
    }

    public void setInspectHelpToken(String inspectHelpToken) {
        this.inspectHelpToken = inspectHelpToken;
    }

    public boolean isFidoEnable() {
        return fidoEnable;
    }

    public void setFidoEnable(boolean fidoEnable) {
        this.fidoEnable = fidoEnable;
    }

    public void setVerifyCenterInit(VerifyCenterInitResult verifyCenterInit) {
        this.verifyCenterInit = verifyCenterInit;
    }

    /**
     * Double-checked creation: the unlocked null test keeps later calls lock-free, and the second
     * test inside the lock stops two threads that both passed the first test from each building an
     * instance.
     */
    public static RenvaNoManager getInstance() {
        if (instance == null) {
            synchronized (RenvaNoManager.class) {
                if (instance == null) {
                    instance = new RenvaNoManager();
                }
            }
        }
        return instance;
    }

    public void setPwdCall(ModifyPwdCall pwdCall04) {
        this.pwdCall = pwdCall04;
    }

    /**
     * Lazily defaults to ModifyPwdCall.fromValue(0) on the first read, so this getter never
     * returns null; after setPwdCall(null) the next read installs the default again.
     */
    public ModifyPwdCall getPwdCall() {
        if (pwdCall == null) {
            pwdCall = ModifyPwdCall.fromValue(0);
        }
        return pwdCall;
    }

    public void setModifyToken(String token) {
        this.modifyToken = token;
    }

    public String getModifyToken() {
        return this.modifyToken;
    }

    /**
     * checkIfSetFingerAlready2 reads this to pick finger type 1 when it is true and type 2
     * otherwise.
     */
    public boolean isFingerEnabled() {
        return AccountInfoHolder.getInstance().isFingerEnabled();
    }

    /**
     * Trades authCookie for a newer cookie, sending the current stored cookie with it. Only an
     * A00000 answer with a non-empty data string updates the stored cookie. Any other answer, and
     * a network failure, leave the stored cookie unchanged and report nothing, since no callback
     * is involved.
     */
    public void upgradeAuthCookie(String authCookie) {
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().upgradeAuthcookie(PassportUtil.getCookieQencry(), authCookie);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if ("A00000".equals(data.optString("code"))) {
                    // Shadows the parameter: from here on, authCookie is the cookie the server
                    // returned, not the one that was sent.
                    String authCookie = data.optString("data");
                    if (!PBUtils.isNullOrEmpty(authCookie)) {
                        app.login2.LoginManager.getInstance().updateAuthCookie(authCookie);
                    }
                }
            }

            @Override
            public void onFailed(Object reason) {

            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public String getServerToken() {
        return serverToken;
    }


    public String getDeviceToken() {
        return AccountInfoHolder.getInstance().getDeviceToken();
    }

    public void setNeedVerify(boolean need) {
        needVerify = need;
    }

    public boolean needVerify() {
        return needVerify;
    }

    /**
     * Confirms a registration using verifyToken and authCookie. On A00000, the authcookie inside
     * data becomes LoginManager's auth cookie and onSuccess runs. Any other code first goes
     * through handleResultCode and then to onFailed, and a network failure reports onNetworkError
     * and logs the action.
     */
    public void registerConfirm(String verifyToken, String authCookie, final SimpleCallback callback) {
        String source = LoginManager.getInstance().getRpage();
        // An empty or null rpage is replaced by "preg". For example, rpage null gives sourceName
        // "preg", and rpage "login" is kept as is.
        final String sourceName = PBUtils.isNullOrEmpty(source) ? "preg" : source;
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().userRegisterConfirm(1, "1.0", verifyToken, authCookie);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                LoginTrace.getInstance().recordLoginResult(code, msg, "user_reg_confirm.action");
                if ("A00000".equals(code)) {
                    // When data has no authcookie key, optString yields an empty string, and that
                    // empty value is what gets stored.
                    String data = object.optJSONObject("data").optString("authcookie");
                    LoginManager.getInstance().setAuthCookie(data);
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    // Runs before onFailed, so the login token, mobile data or env check result it
                    // stores is already in place when the callback reacts to the code.
                    handleResultCode(sourceName, "user_reg_confirm.action", code, msg, object);
                    if (callback != null)
                        callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
                NetworkErrorLogger.reportNetworkError("", reason, "user_reg_confirm.action");

            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Keystore login pre-request for deviceId. On A00000 it stores the server's challenge and the
     * needVerify flag for the confirm step; any other code sends an error pingback and reports
     * onFailed with that code and message.
     */
    public void preIqiyiKeystoreLogin(String deviceId, final SimpleCallback callback) {
        // Cleared first, so a failed or still pending request never leaves the previous challenge
        // readable through getChallenge.
        setChallenge("");//预请求时，清空challenge
        final LoginTokenState currentTokenState = LoginTokenState.getInstance();
        // Records this step's source and action on the shared LoginTokenState before the request
        // goes out.
        currentTokenState.setVerifyParams("pfg_iqiyi_keystore", "ks_request.action");
        LoginPingback.sendVerifyBeginPingback("");
        LoginPingback.sendRequestPingback("RmPreIqiyiFp", "pfg_iqiyi_keystore");
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().preIqiyiKeystoreFingerLogin(deviceId);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                PassportLog.d("RegisterManager--->", "preIqiyiFingerLogin result is : " + object);
                String strCode = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                LoginTrace.getInstance().recordLoginResult(strCode, msg, "ks_request.action");
                if ("A00000".equals(strCode)) {
                    LoginPingback.sendVerifySuccessPingback("");
                    JSONObject data = JsonUtils.readObject(object, "data");
                    String challenge = JsonUtils.readString(data, "challenge");
                    // Only the value 1 turns needVerify on; any other value read here turns it
                    // off.
                    int needVerify = JsonUtils.readInt(data, "needVerify");
                    //保存challenge
                    setChallenge(challenge);
                    setNeedVerify(needVerify == 1);
                    notifySuccess(callback);
                } else {
                    LoginPingback.sendErrorPingback("", strCode, msg);
                    notifyFailed(callback, strCode, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                PassportLog.d("RegisterManager--->", "preIqiyiFingerLogin, onFailed" + reason);
                notifyNetworkError(callback);
                // A network failure is both warned and reported with this action, and the callback
                // gets onNetworkError.
                NetworkErrorLogger.warnNetworkError("", reason);
                NetworkErrorLogger.reportNetworkError("", reason, "ks_request.action");
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Turns the finger status query's text answer into stored login mode prefs. A result of 1
     * selects the fido mode and 2 selects keystore; both stamp the current time as the check time.
     * Every other value reports a failure and falls back to the device's own finger support test.
     */
    private void onFingerSupportResult(String resultJson) {
        DebugLog.log("FingerSDKLoginHelper-->", "GuoMinRenZheng return result is : " + resultJson);
        // Text that cannot be parsed becomes 0, which lands in the default branch.
        int result = PBUtils.toIntOrDefault(resultJson, 0);
        long checkFingerTimeStamp = 0;
        switch (result) {
            case 1:
                checkFingerTimeStamp = System.currentTimeMillis();
                PassportPrefs.setFidoLogin(true);
                PassportPrefs.setKeystoreLogin(false);
                PassportLog.d("FingerSDKLoginHelper-->", "support finger fido type finally");
                break;
            case 2:
                checkFingerTimeStamp = System.currentTimeMillis();
                PassportPrefs.setKeystoreLogin(true);
                PassportPrefs.setFidoLogin(false);
                PassportLog.d("FingerSDKLoginHelper-->", "support finger keystore type finally");
                break;
            default:
                // Results from 3 upward are treated as error codes offset by 3. For example,
                // result 5 reports error "2" and result 3 reports "0"; result 0 gives -3 and goes
                // to reportFailReason instead.
                int errorCode = result - 3;
                if (errorCode >= 0) {
                    FingerLoginHelper.sendFingerFailReport("1", String.valueOf(errorCode));
                } else {
                    FingerLoginHelper.reportFailReason("1");
                }
                PassportLog.d("RegisterManager--->", "guominrenzheng can judge support none\uff0cso judge by local method");
                // Only when the local test passes is keystore chosen. When it fails, neither pref
                // is written, so both keep whatever values they had before.
                if (FingerLoginHelper.isPhoneSupportFinger()) {
                    PassportPrefs.setKeystoreLogin(true);
                    PassportPrefs.setFidoLogin(false);
                    PassportLog.d("FingerSDKLoginHelper-->", "support keystore for local test");
                } else {
                    PassportLog.d("FingerSDKLoginHelper-->", "support none type finally");
                }
                break;
        }
        // Only cases 1 and 2 set a timestamp; the default branch stores 0 as the check time.
        PassportPrefs.setCheckFingerTime(checkFingerTimeStamp);
    }

    /**
     * Requests finger login data for userId and deviceId. fingerType 1 tags the pingback as fido
     * and any other value as keystore. Success needs A00000 plus a data object whose fido string
     * parses as JSON; then uafRequest and needVerify are saved and onSuccess runs. Every other
     * outcome, including A00000 with missing data or bad fido JSON, reports onFailed with the
     * server code and sends a fail pingback.
     */
    public void requestFingerLogin2(String userId, String deviceId, final int fingerType, final SimpleCallback callback) {
        LoginPingback.sendRequestPingback("RmReqFp", fingerType == 1 ? "pfg_fido" : "pfg_keystore");
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().requestFingerLogin(userId, deviceId, fingerType);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");

                LoginTrace.getInstance().recordLoginResult(code, msg, "request.action");
                if ("A00000".equals(code)) {
                    LoginPingback.sendVerifySuccessPingback("");
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        String fido = data.optString("fido");
                        int needVerify = data.optInt("needVerify");
                        // Saved before the fido parse, so needVerify is updated even when the
                        // parse fails afterwards.
                        setNeedVerify(needVerify == 1);
                        try {
                            JSONObject json = new JSONObject(fido);
                            // optString yields an empty string when uafRequest is absent; that
                            // empty value is still stored and reported as success.
                            String uafRequest = json.optString("uafRequest");
                            setUafRequest(uafRequest);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // Returning here skips the shared failure report below, which every
                            // other path through this method reaches.
                            return;
                        } catch (JSONException e) {
                            PassportLog.d("RegisterManager--->", e.getMessage());
                        }
                    }
                }
                if (callback != null)
                    callback.onFailed(code, msg);
                LoginPingback.sendLoginFailPingback("RmRequestFingerLogin");
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
                NetworkErrorLogger.reportNetworkError("RmRequestFingerLoginE", reason, "request.action");
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public void confirmFingerLogin2(final String userId, String uafResponse, final int fingerType, final String deviceId, final SimpleCallback callback) {
        // fingerType 1 tags the later user load as pfg_fido, and any other type as pfg_keystore.
        final String cookieAction = fingerType == 1 ? "pfg_fido" : "pfg_keystore";
        // Sends uafResponse together with the device info; LoginResponseHandler reads the answer,
        // using cookieAction as the source tag when it loads the user.
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().confirmFingerLogin(userId, uafResponse, fingerType, deviceId, VipStatusUtil.getDeviceInfo());
        request.setCallback(new LoginResponseHandler(callback, cookieAction, "response.action"));
        PassportBridge.getDataApi().request(request);
    }

    public void confirmIqiyiKeystoreLogin(final String userId, String signData, String deviceId, final SimpleCallback callback) {
        // Tags the token state with the keystore source and the confirm action before sending
        // signData.
        LoginTokenState.getInstance().setVerifyParams("pfg_iqiyi_keystore", "ks_response.action");
        LoginPingback.sendVerifyBeginPingback("");
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().confirmIqiyiKeystoreingerLogin(userId, signData, deviceId);
        // The same keystore source tag goes to LoginResponseHandler, which uses it when it loads
        // the user after success.
        request.setCallback(new LoginResponseHandler(callback, "pfg_iqiyi_keystore", "ks_response.action"));
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Keystore registration pre-request. It sends the current cookie with deviceId and saves the
     * challenge on A00000. Unlike the login pre-request, it records the result on the token state,
     * leaves needVerify alone, and on network failure only warns without reporting the action.
     */
    public void preRegIqiyiKeystore2(String deviceId, final SimpleCallback callback) {
        setChallenge("");//预请求时，清空challenge
        String lastCookie = PassportUtil.getCookieQencry();
        final LoginTokenState currentTokenState = LoginTokenState.getInstance();
        currentTokenState.setVerifyParams("pfg_iqiyi_keystore", "ks_init.action");
        LoginPingback.sendVerifyBeginPingback("");
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().preRegIqiyiKeystore(lastCookie, deviceId);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String strCode = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                // The result goes onto the token state captured before the request, whatever the
                // code is.
                currentTokenState.setResult(strCode, msg);
                if ("A00000".equals(strCode)) {
                    LoginPingback.sendVerifySuccessPingback("");
                    JSONObject data = JsonUtils.readObject(object, "data");
                    String challenge = JsonUtils.readString(data, "challenge");
                    //保存challenge
                    setChallenge(challenge);
                    notifySuccess(callback);
                } else {
                    LoginPingback.sendErrorPingback("", strCode, msg);
                    notifyFailed(callback, strCode, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                notifyNetworkError(callback);
                NetworkErrorLogger.warnNetworkError("", reason);
            }

        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Pre-registration for setting a finger, sending the current cookie, userId, type and
     * verifyType. On success it saves the uafRequest taken from data.fido; any other outcome
     * reports onFailed with the server's code, and a network failure reports onNetworkError.
     */
    public void preSetFinger2(String userId, final int type, int verifyType, final SimpleCallback callback) {
        String lastCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().preSetFinger(lastCookie, userId, type, verifyType);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.readObject(object, "data");
                    if (data != null) {
                        String fido = JsonUtils.readString(data, "fido");
                        // Each step must hold for success: data present, fido non-empty and
                        // parsable, and uafRequest non-empty. For example, A00000 with fido "{}"
                        // ends in onFailed("A00000", msg).
                        if (!PBUtils.isNullOrEmpty(fido)) {
                            try {
                                JSONObject fidoObjet = new JSONObject(fido);
                                String uafRequest = JsonUtils.readString(fidoObjet, "uafRequest");
                                if (!PBUtils.isNullOrEmpty(uafRequest)) {
                                    setUafRequest(uafRequest);
                                    if (callback != null)
                                        callback.onSuccess();
                                    return;
                                }
                            } catch (JSONException e) {
                                PassportLog.d("RegisterManager--->", e.getMessage());
                            }
                        }
                    }
                }
                if (callback != null)
                    callback.onFailed(code, msg);
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Clears LoginManager's finger set flag before the pre-set request, and fixes verifyType at 1.
     */
    public void startSetFinger(String userId, int type, SimpleCallback callback) {
        LoginManager.getInstance().setFingerSetFlag(false);
        preSetFinger2(userId, type, 1, callback);
    }

    /**
     * Registers the keystore public key for userId, using the current cookie. On A00000 it sends a
     * success pingback, writes auth type 3, notifies success and marks the finger as registered.
     * Any other code marks it not registered and reports onFailed.
     */
    public void registerKeystoreFinger(String userId, String publicKey, final SimpleCallback callback) {
        final LoginTokenState currentTokenState = LoginTokenState.getInstance();
        currentTokenState.setVerifyParams("pfg_iqiyi_keystore", "ks_set.action");
        LoginPingback.sendVerifyBeginPingback("");
        String lastCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().regIqiyiKeystoreFinger(lastCookie, userId, publicKey);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String strCode = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                currentTokenState.setResult(strCode, msg);
                if ("A00000".equals(strCode)) {
                    LoginPingback.sendVerifySuccessPingback("");
                    // Writes auth type 3 to PsdkUserUtils, as setAuthTypeLocal does, not to this
                    // object's authType field.
                    PsdkUserUtils.setAuthType(3);
                    notifySuccess(callback);
                    // The registered flag is written only after the callback's onSuccess has
                    // returned.
                    FingerLoginHelper.setFingerAlreadyRegistered(true);
                } else {
                    LoginPingback.sendErrorPingback("", strCode, msg);
                    FingerLoginHelper.setFingerAlreadyRegistered(false);
                    notifyFailed(callback, strCode, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                // A network failure marks the finger as not registered, as a server failure does.
                FingerLoginHelper.setFingerAlreadyRegistered(false);
                notifyNetworkError(callback);
                NetworkErrorLogger.warnNetworkError("", reason);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Asks the server to delete the finger. Nothing is sent when there is no cookie, and the
     * answer and any failure are ignored.
     */
    public void delFinger2() {
        String lastCookie = PassportUtil.getCookieQencry();
        if (PBUtils.isNullOrEmpty(lastCookie)) {
            return;
        }
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().delFinger(lastCookie);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
            }

            @Override
            public void onFailed(Object reason) {

            }
        });
        PassportBridge.getDataApi().request(request);
    }

    //删除指纹
    public void logoutFinger2(int type, final SimpleCallback callback) {
        // Success is judged by data.fido being non-empty, not by the code: an A00000 answer
        // without fido still reports onFailed with that code, and a non-A00000 answer that carries
        // a fido value would still report success.
        String lastCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().logoutFinger(lastCookie, type);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                String code = object.optString("code");
                String msg = object.optString("msg");
                JSONObject data = object.optJSONObject("data");
                if (data != null && !PBUtils.isNullOrEmpty(data.optString("fido"))) {
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    if (callback != null)
                        callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Turns off keystore finger with the current cookie; A00000 gives onSuccess, other codes
     * onFailed, and a network failure onNetworkError.
     */
    public void turnOffKeystoreFinger(final SimpleCallback callback) {
        String lastCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().turnOffSelfKeystoreFinger(lastCookie);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                if ("A00000".equals(code)) {
                    notifySuccess(callback);
                } else {
                    notifyFailed(callback, code, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                notifyNetworkError(callback);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Uses the cookie the caller passes rather than the stored one, together with the fido text;
     * the outcomes map to the callback as in turnOffKeystoreFinger.
     */
    public void turnOnLoginFinger(String authCookie, String fido, final SimpleCallback callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().turnOnLoginFinger(authCookie, fido);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                if ("A00000".equals(code)) {
                    notifySuccess(callback);
                } else {
                    notifyFailed(callback, code, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                notifyNetworkError(callback);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Checks whether a finger is registered for this account. When the local pref says no finger
     * is available for the uid, it clears the check code, sets auth type 0, marks the finger not
     * registered and reports onFailed("", "") without any request. Otherwise it asks the server
     * and updates the same three values from the answer.
     */
    public void checkIfSetFingerAlready2(final SimpleCallback callback) {
        if (!PassportPrefs.isFingerAvailedWithUid()) {
            PsdkUserUtils.setFingerCheckCode("");
            setAuthTypeLocal(0);
            FingerLoginHelper.setFingerAlreadyRegistered(false);
            notifyFailed(callback, "", "");
        } else {
            String authCoo = PassportUtil.getCookieQencry();
            int fingerType = getInstance().isFingerEnabled() ? 1 : 2;
            // Timeout of 3000 with a retry count of 0, so a single timed-out attempt ends in the
            // onFailed branch below.
            HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().checkIfSetFingerAlready(authCoo, fingerType).setTimeout(3000).setRetryCount(0);
            request.setCallback(new Callback2<JSONObject>() {

                @Override
                public void onSuccess(JSONObject object) {
                    String strCode = JsonUtils.readString(object, "code");
                    String msg = JsonUtils.readString(object, "msg");
                    JSONObject data = JsonUtils.readObject(object, "data");
                    // The check code and auth_type are stored before the code is tested, so a
                    // failed answer still overwrites them.
                    int authType = JsonUtils.readInt(data, "auth_type");
                    PsdkUserUtils.setFingerCheckCode(strCode);
                    setAuthTypeLocal(authType);
                    // Both the server's A00000 and the local fingerprint check must pass. A00000
                    // on a device that cannot use fingerprints still marks the finger not
                    // registered and reports onFailed with code A00000.
                    if ("A00000".equals(strCode) && FingerKeystoreHelper.canUseFingerprint()) {
                        FingerLoginHelper.setFingerAlreadyRegistered(true);
                        notifySuccess(callback);
                    } else {
                        FingerLoginHelper.setFingerAlreadyRegistered(false);
                        notifyFailed(callback, strCode, msg);
                    }
                }

                @Override
                public void onFailed(Object reason) {
                    // A network failure also marks the finger not registered, but it leaves the
                    // stored check code and auth type as they were.
                    FingerLoginHelper.setFingerAlreadyRegistered(false);
                    notifyNetworkError(callback);
                }
            });
            PassportBridge.getDataApi().request(request);
        }
    }

    /**
     * Asks the server for finger status request data and passes its uafRequest to
     * FingerRequests.queryFingerStatus, whose answer onFingerSupportResult turns into prefs.
     * Nothing happens when useKeyStoreOnly(isParallel) is true. Any failure along the way is only
     * logged, so the stored prefs stay as they were.
     */
    public void queryServerFingerVerifyType(boolean isParallel) {
        if (FingerLoginHelper.useKeyStoreOnly(isParallel)) {
            return;
        }
        // Sends the current time in milliseconds as a string; for example, 5000 ms gives "5000".
        // refreshEnvToken sends seconds instead.
        String keyStoreFeatureVersion = String.valueOf(System.currentTimeMillis());
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().queryServerFingerVerifyType(keyStoreFeatureVersion);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String strCode = object.optString("code");
                if ("A00000".equals(strCode)) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        String fingerTypeInfo = data.optString("fido");
                        if (!TextUtils.isEmpty(fingerTypeInfo)) {
                            try {
                                JSONObject json = new JSONObject(fingerTypeInfo);
                                String uafRequest = json.optString("uafRequest");
                                FingerRequests.queryFingerStatus(uafRequest, new Callback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        onFingerSupportResult(data);
                                    }
                                });
                            } catch (JSONException e) {
                                PassportLog.d("FingerSDKLoginHelper-->", "check finger exception : " + e.getMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object reason) {
                PassportLog.d("FingerSDKLoginHelper-->", "query server support fingerType failed");
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Stores the auth type in PsdkUserUtils, not in this object's authType field.
     */
    public void setAuthTypeLocal(int authType) {
        PsdkUserUtils.setAuthType(authType);
    }

    /**
     * Stores, for registerConfirm, the data that some failure codes carry. P00801 saves the login
     * token (passing true), the phone and the area code. P00807 saves the mobile data, and P00223
     * rebuilds the env check result and auth token. Only the default branch sends a fail pingback,
     * so these three codes send none.
     */
    private void handleResultCode(String rpage, String action, String code, String msg, JSONObject response) {
        switch (code) {
            case "P00801":
                if (response != null) {
                    // Each missing or empty field is stored as an empty string, through
                    // optNonEmptyString.
                    LoginManager.getInstance().setLoginToken(optNonEmptyString(response, "token", ""), true);
                    LoginManager.getInstance().setPhone(optNonEmptyString(response, "phone", ""));
                    LoginManager.getInstance().setAreaCode(optNonEmptyString(response, "area_code", ""));
                }
                break;
            case "P00807":
                if (response != null) {
                    LoginManager.getInstance().setMobileData(optNonEmptyString(response, "data", ""));
                }
                break;

            case "P00223":
                JSONObject jsonObject = response.optJSONObject("data");
                // Both values are cleared before the data is inspected, so a P00223 answer without
                // nested data leaves no earlier env result or auth token behind.
                LoginManager.getInstance().setCheckEnvResult(null);
                RenvaNoManager.getInstance().setAuthToken(null);
                // The env values sit two levels deep, in data.data; for example
                // {"data":{"data":{"token":"t","level":2}}} stores token "t" with level 2.
                if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    CheckEnvResult checkEnvResult = new CheckEnvResult();
                    checkEnvResult.token = jsonObject1.optString("token");
                    checkEnvResult.setLevel(jsonObject1.optInt("level"));
                    checkEnvResult.setAuthType(jsonObject1.optInt("auth_type"));
                    LoginManager.getInstance().setCheckEnvResult(checkEnvResult);
                    RenvaNoManager.getInstance().setAuthToken(checkEnvResult.token);
                }

                break;
            default:

                LoginPingback.sendLoginFailPingback("RmHandleResultCode");
                break;
        }
    }

    /**
     * Returns fallback when the object is null or when the key is missing or empty. For example,
     * {"phone":""} with key "phone" gives fallback, and {"phone":"x"} gives "x".
     */
    private String optNonEmptyString(JSONObject object, String key, String fallback) {
        if (object == null) {
            return fallback;
        }

        String value = object.optString(key);

        if (TextUtils.isEmpty(value)) {
            return fallback;
        }

        return value;
    }

    private class LoginResponseHandler implements Callback2<JSONObject> {

        /**
         * Shared answer handler for the finger and keystore confirmations. source is the tag used
         * when loading the user, and action names the endpoint in the trace and in network error
         * reports.
         */
        SimpleCallback callback;
        String source;
        String action;

        LoginResponseHandler(SimpleCallback mCallback, String source, String action) {
            this.callback = mCallback;
            this.source = source;
            this.action = action;
        }

        /**
         * On A00000 with data, it loads the user with the returned authcookie and lets that load
         * report to the callback. When a second verification is needed and auth info exists,
         * AccountInfoHolder runs it and its outcome goes to the callback. All other cases end in
         * onFailed with the answer's code.
         */
        @Override
        public void onSuccess(JSONObject object) {
            String statusCode = object.optString("code");
            final String msg = object.optString("msg");
            JSONObject data = object.optJSONObject("data");
            LoginVerifyManager s = LoginVerifyManager.INSTANCE;
            // Parsed before anything else, so that needsSecondVerify and getAuthInfo below see
            // this answer's data.
            s.parseVerifyData(statusCode, data);
            LoginTrace.getInstance().recordLoginResult(statusCode, msg, action);
            if ("A00000".equals(statusCode)) {
                LoginPingback.sendVerifySuccessPingback("");
                // A00000 without a data object falls through to the final onFailed, which reports
                // code A00000.
                if (data != null) {
                    PassportBridge.requestWithTag(data.optString("authcookie"), true, source, callback);
                    return;
                }
            } else {
                if (s.needsSecondVerify(statusCode) && s.getAuthInfo() != null) {
                    AuthInfo2 authInfo = s.getAuthInfo();
                    AccountInfoHolder.getInstance().handleAuthVerify(authInfo, new AuthInfo2.AuthCallback() {
                        @Override
                        public void onVerifyRequired(String data) {
                            if (callback != null)
                                callback.onFailed("P00807", msg);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            if (callback != null)
                                callback.onFailed(code, msg);
                        }

                        @Override
                        public void onSuccess(String cookie) {
                            // When the verification succeeds, its cookie loads the user with the
                            // same source tag, just as a direct success would.
                            PassportBridge.requestWithTag(cookie, true, source, callback);
                        }
                    });
                    // Returns here because the auth verify callbacks, not this method, report the
                    // outcome.
                    return;

                } else {
                    // The error pingback is sent only when no second verification applies.
                    LoginPingback.sendErrorPingback("", statusCode, msg);
                }
            }
            if (callback != null)
                callback.onFailed(statusCode, msg);
        }

        @Override
        public void onFailed(Object reason) {
            NetworkErrorLogger.reportNetworkError("", reason, action);
            // Reports the network failure with this handler's action before telling the callback.
            notifyNetworkError(callback);
        }
    }

    public void switchLogin2(String phone, String pwd, String vcode, String optr, boolean isVip, final SimpleCallback callback) {
        String boostCookie = "";
        // The current cookie is sent only when a user is logged in; otherwise an empty string goes
        // out.
        if (PassportBridge.isLoggedIn()) {
            boostCookie = PassportUtil.getCookieQencry();
        }

        final String cookieAction = LoginManager.getInstance().getRpage();
        // The current rpage becomes the token state source for this step.
        LoginTokenState.getInstance().setVerifyParams(cookieAction, "switch_login.action");
        LoginPingback.sendVerifyBeginPingback("");
        String token = LoginManager.getInstance().getLoginToken();
        // The password is trimmed before sending.
        pwd = PBUtils.trimString(pwd);
        // isVip selects the endpoint without vcode; otherwise the New endpoint carries vcode.
        HttpRequest2<UserInfo.LoginResponse> request = isVip ? PassportBridge.getHttpApi().switchLogin(token, 1, phone, pwd, optr, LoginHelper.getInstance().getPtToken(), 26, boostCookie) : PassportBridge.getHttpApi().switchLoginNew(token, 1, phone, pwd, vcode, optr, LoginHelper.getInstance().getPtToken(), 26, boostCookie);
        executeLogin(request, cookieAction, "switch_login.action", false, callback);
    }

    /**
     * Binds phone to a login. isOld, not isVip, picks between the older endpoint and the New one
     * with vcode. isVip is passed to executeLogin as its getVip flag, which goes on to
     * requestFull. The password is sent as given, without the trim that switchLogin2 and
     * verifyAccount2 apply.
     */
    public void bindLogin2(String phone, String pwd, String vcode, String optr, boolean isVip, boolean isOld, final SimpleCallback callback) {
        String wfAuthCode = "";
        if (PassportBridge.isLoggedIn()) {
            wfAuthCode = PassportUtil.getCookieQencry();
        }
        //获取并存储tokenState的action类型
        final String cookieAction = LoginManager.getInstance().getRpage();
        LoginTokenState.getInstance().setVerifyParams(cookieAction, "bind_login.action");
        LoginPingback.sendVerifyBeginPingback("");

        String token = LoginManager.getInstance().getLoginToken();
        HttpRequest2<UserInfo.LoginResponse> request = isOld ? PassportBridge.getHttpApi().bindLogin(token, 1, phone, pwd, optr, LoginHelper.getInstance().getPtToken(), 26, wfAuthCode) : PassportBridge.getHttpApi().bindLoginNew(token, 1, phone, pwd, vcode, optr, LoginHelper.getInstance().getPtToken(), 26, wfAuthCode);
        executeLogin(request, cookieAction, "bind_login.action", isVip, callback);
    }

    /**
     * Chooses between the login token and the current cookie. When not logged in, the login token
     * goes out. When logged in, the cookie goes out if switch login is off or there is no login
     * token; otherwise the token goes out. For example, logged in with switch login on and token
     * "t" sends token "t" and an empty cookie.
     */
    public void verifyAccount2(String phone, String pwd, String vcode, String optr, boolean isVip, final SimpleCallback callback) {
        String token = "";
        String boostCookie = "";
        if (PassportBridge.isLoggedIn()) {
            if (!PsdkSwitchLoginManager.INSTANCE.isEnabled() || PBUtils.isNullOrEmpty(LoginManager.getInstance().getLoginToken())) {
                boostCookie = PassportUtil.getCookieQencry();
            } else {
                token = LoginManager.getInstance().getLoginToken();
            }
        } else {
            token = LoginManager.getInstance().getLoginToken();
        }

        final String cookieAction = LoginManager.getInstance().getRpage();
        LoginTokenState.getInstance().setVerifyParams(cookieAction, "verify_account.action");
        LoginPingback.sendVerifyBeginPingback("");

        pwd = PBUtils.trimString(pwd);

        // As in switchLogin2, isVip selects the endpoint without vcode.
        HttpRequest2<UserInfo.LoginResponse> request = isVip ?
                PassportBridge.getHttpApi().verifyAccount(token, 1, phone, pwd, optr, LoginHelper.getInstance().getPtToken(), 26, boostCookie) : PassportBridge.getHttpApi().verifyAccountNew(token, 1, phone, pwd, vcode, optr, LoginHelper.getInstance().getPtToken(), 26, boostCookie);
        executeLogin(request, cookieAction, "verify_account.action", false, callback);
    }

    /**
     * Registers a new account for the phone a third-party user verified and logs it in; the
     * arguments as verifyAccount2's, always through the "_new" endpoint.
     */
    public void thirdpartyRegNew(String phone, String pwd, String vcode, String optr, final SimpleCallback callback) {
        // The current cookie is included only for a logged-in user.
        String boostCookie = PassportBridge.isLoggedIn() ? PassportUtil.getCookieQencry() : "";
        String token = LoginManager.getInstance().getLoginToken();
        final String cookieAction = LoginManager.getInstance().getRpage();
        LoginTokenState.getInstance().setVerifyParams(cookieAction, "thirdparty_reg.action");
        LoginPingback.sendVerifyBeginPingback("");
        HttpRequest2<UserInfo.LoginResponse> request = PassportBridge.getHttpApi().thirdpartyRegNew(token, 1, phone, PBUtils.trimString(pwd), vcode, optr, LoginHelper.getInstance().getPtToken(), 26, boostCookie);
        executeLogin(request, cookieAction, "thirdparty_reg.action", false, callback);
    }

    public void bindPhoneDirect(boolean verifyByOld, String pt, String phone, String verifyToken, String vcode, String optr, boolean isOld, final SimpleCallback callback) {
        String authCoo = "";
        String actNo = "";
        String token = "";
        if (PassportBridge.isLoggedIn()) {
            // Logged in: sends the cookie and accept_notice from the current user, and leaves the
            // token empty so the extra token fallback below applies.
            authCoo = PassportUtil.getCookieQencry();
            actNo = PassportBridge.getCurrentUser().getLoginResponse().accept_notice;
        } else {
            token = LoginManager.getInstance().getLoginToken();
        }
        int phoneVip = verifyByOld ? 26 : 3;
        // An empty login token falls back to the extra token, or to an empty string when that is
        // empty too. For example, logged in with extra token "e" sends token "e".
        if (TextUtils.isEmpty(token)) {
            token = !TextUtils.isEmpty(getExtraToken()) ? getExtraToken() : "";
        }

        final String cookieAction = LoginManager.getInstance().getRpage();
        final HttpRequest2<JSONObject> request;
        // isOld picks the endpoint without verifyToken. Both paths encrypt optr and add the device
        // fingerprint, and neither URL-encodes its arguments, unlike bindPhoneNumber4.
        if (isOld) {
            request = PassportBridge.getHttpApi().bindPhoneNumber(pt, phone, authCoo, vcode, "1", PasswordEncryptor.encrypt(optr), FingerPrintHelper.getDeviceFingerprint(), actNo, String.valueOf(phoneVip), token);
        } else {
            request = PassportBridge.getHttpApi().bindPhoneNumberNew(pt, phone, verifyToken, authCoo, vcode, "1", PasswordEncryptor.encrypt(optr), FingerPrintHelper.getDeviceFingerprint(), actNo, String.valueOf(phoneVip), token);
        }
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtils.readString(data, "code");
                String msg = JsonUtils.readString(data, "msg");
                LoginTrace.getInstance().recordLoginResult(code, msg, "direct_bind_phone.action");
                if ("A00000".equals(code)) {
                    JSONObject resultData = data.optJSONObject("data");
                    String authCookie = null;
                    if (resultData != null) {
                        authCookie = resultData.optString("authcookie");
                    }
                    // Not logged in: it loads the user with the new cookie, tagged with the rpage
                    // taken when the call was made. Logged in: it patches the current user
                    // instead.
                    if (!PassportBridge.isLoggedIn()) {
                        PassportBridge.requestWithTag(authCookie, true, cookieAction, callback);
                    } else {
                        UserInfo userInfo = PassportBridge.getCurrentUser();
                        // Edits the current user's response in place and saves it: phone becomes
                        // the bound number and bind_type becomes "3". The cookie is replaced only
                        // when the server sent a non-empty one.
                        userInfo.getLoginResponse().phone = phone;
                        userInfo.getLoginResponse().bind_type = "3";
                        if (!PBUtils.isNullOrEmpty(authCookie))
                            userInfo.getLoginResponse().cookie_qencry = authCookie;
                        PassportBridge.saveUser(userInfo);
                        if (callback != null)
                            callback.onSuccess();
                    }
                } else {
                    if (callback != null)
                        callback.onFailed(code, msg);
                    // A fail pingback follows the callback on every non-A00000 answer.
                    LoginPingback.sendLoginFailPingback("RMbindPhoneNew");
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
                NetworkErrorLogger.reportNetworkError("RMbindPhoneNewE", reason, "direct_bind_phone.action");
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Confirms a new device for uid. Third-party logins use a separate URL whose parser yields the
     * result code directly. All others call verifyNewDevice with the URL-encoded extra token and
     * the device IMEI, then load the user with the cookie from an A00000 answer.
     */
    public void verifyNewDevice2(String uid, String authCookie, String deviceId, final SimpleCallback callback) {
        HttpRequest2<JSONObject> request;
        if (LoginManager.getInstance().isThirdpartyLogin()) {
            PhoneThirdpartyLoginRequest requestUtil = new PhoneThirdpartyLoginRequest();
            // requestUtil both builds the URL and parses the answer, so result is the parsed
            // string that processVerifyResult treats as a code; caching is disabled.
            final HttpRequest2<String> loginRequest = HttpRequest2.create(String.class).setUrl(requestUtil.buildLoginUrl(uid, authCookie, deviceId)).setParser(requestUtil).disableCache();
            loginRequest.setCallback(new Callback2<String>() {
                @Override
                public void onSuccess(String result) {
                    processVerifyResult(result, callback);

                }

                @Override
                public void onFailed(Object error) {
                    notifyNetworkError(callback);

                }
            });
            PassportBridge.getDataApi().request(loginRequest);
            // Returns here; the third-party path handles its own answer and never reaches the
            // shared callback below.
            return;
        } else {
            String token = "";
            if (!TextUtils.isEmpty(getExtraToken())) {
                // The extra token is URL-encoded here; an empty extra token is sent as an empty
                // string.
                token = PBUtils.urlEncode(getExtraToken());
            }
            String imei = DeviceUtils2.getImei(PassportBridge.getContext());
            // A null IMEI is sent as an empty string.
            if (imei == null)
                imei = "";
            request = PassportBridge.getHttpApi().verifyNewDevice("18", uid, authCookie, deviceId, "1", "1", token, "userinfo", imei, "1");
        }

        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Parses with LoginResponseParser(1). A null result reports onFailed(null, null);
                // otherwise A00000 loads the user with cookie_qencry, and any other code reports
                // that code and message.
                UserInfo.LoginResponse loginResponse = new LoginResponseParser(1).parse(object);
                if (loginResponse != null) {
                    if ("A00000".equals(loginResponse.code)) {

                        PassportBridge.requestPlain(loginResponse.cookie_qencry, callback);
                    } else {
                        if (callback != null) {
                            callback.onFailed(loginResponse.code, loginResponse.msg);
                        }
                    }
                } else if (callback != null) {
                    callback.onFailed(null, null);
                }
            }

            @Override
            public void onFailed(Object error) {

                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Sets a new password after the captcha check. It sends the cookie when logged in, weBoToken,
     * the modify token that savePwd2 stored, and the encrypted password. On A00000, the authcookie
     * in data replaces the stored cookie.
     */
    public void modifyPasswordByCaptcha2(String newPwd, String weBoToken, final SimpleCallback callback) {
        String authCoo = "";
        if (PassportBridge.isLoggedIn()) {
            authCoo = PassportUtil.getCookieQencry();
        }
        String token = RenvaNoManager.getInstance().getModifyToken();
        newPwd = PasswordEncryptor.encrypt(newPwd);
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().modifyPasswordByCaptcha(authCoo, weBoToken, token, newPwd);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                if ("A00000".equals(data.optString("code"))) {
                    JSONObject result = data.optJSONObject("data");
                    if (result != null) {
                        String newAuthCookie = result.optString("authcookie");
                        // Runs whenever data is present, so an answer without authcookie passes an
                        // empty string to updateAuthCookie.
                        app.login2.LoginManager.getInstance().updateAuthCookie(newAuthCookie);
                    }
                    if (callback != null)
                        callback.onSuccess();
                } else if (callback != null) {
                    callback.onFailed(data.optString("code"), data.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Saves an encrypted password along with the device token and fingerprint. A00000 updates the
     * cookie and reports success. P00915 stores a new modify token, sets the verify action and
     * calls onCancel, for a later modifyPasswordByCaptcha2. Other codes report onFailed. Returns
     * the request's id.
     */
    public String savePwd2(String pwdStr, final CancelableCallback callback) {
        String authCoo = "";
        if (PassportBridge.isLoggedIn()) {
            authCoo = PassportUtil.getCookieQencry();
        }
        // With switch login enabled, the cookie is dropped even for a logged-in user.
        if (PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            authCoo = "";
        }

        String deviceToken = RenvaNoManager.getInstance().getDeviceToken();
        pwdStr = PasswordEncryptor.encrypt(pwdStr);
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().savePwd(authCoo, deviceToken, pwdStr, FingerPrintHelper.getDeviceFingerprint());
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(final JSONObject data) {
                if ("A00000".equals(data.optString("code"))) {
                    JSONObject result = data.optJSONObject("data");
                    if (result != null) {
                        String newAuthCookie = result.optString("authcookie");
                        app.login2.LoginManager.getInstance().updateAuthCookie(newAuthCookie);
                    }
                    if (callback != null)
                        callback.onSuccess();
                } else if ("P00915".equals(data.opt("code"))) {

                    JSONObject result = data.optJSONObject("data");
                    if (result != null) {
                        String newToken = result.optString("token");
                        setModifyToken(newToken);
                    }

                    if (callback != null) {
                        // The verify action is set only when a callback exists, because it sits
                        // inside the same null check as onCancel.
                        LoginManager.getInstance().setVerifyAction("/pages/secure/password/new_save_pwd.action");
                        callback.onCancel();
                    }

                } else {
                    if (callback != null) {
                        callback.onFailed(data.optString("code"), data.optString("msg"));
                    }
                }

            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
        return request.getRequestId();
    }

    /**
     * Checks the phone for the current login token, pt token and cookie. On A00000 it stores a
     * VerifyPhoneResult built from data.verifyPhoneResult. A P00223 answer whose inner code is
     * G00000 stores the env check result and refresh token, and reports G00000 instead of P00223.
     */
    public void verifyUserPhone2(final String phone, String pwd, String ptAccessToken, String optr, final SimpleCallback callback) {
        String token = LoginManager.getInstance().getLoginToken();
        String pt = LoginHelper.getInstance().getPtToken();
        String authCoo = PassportUtil.getCookieQencry();
        // With switch login on and a login token present, the cookie is left out.
        if (PsdkSwitchLoginManager.INSTANCE.isEnabled() && !PBUtils.isNullOrEmpty(token)) {
            authCoo = "";
        }
        optr = PasswordEncryptor.encrypt(optr);

        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifyUserPhone(token, phone, pwd, ptAccessToken, optr, 26, 1, pt, authCoo);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String code = JsonUtils.readString(object, "code");
                String msg = JsonUtils.readString(object, "msg");
                LoginTrace.getInstance().recordLoginResult(code, msg, "verify.action");
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.readObject(object, "data");
                    JSONObject verifyPhoneResult = JsonUtils.readObject(data, "verifyPhoneResult");
                    VerifyPhoneResult result = new VerifyPhoneResult();
                    // Copies each field from data.verifyPhoneResult into the holder, which callers
                    // read after onSuccess.
                    result.newUser = JsonUtils.readInt(verifyPhoneResult, "newUser");
                    result.toBind = JsonUtils.readInt(verifyPhoneResult, "toBind");
                    result.bindType = JsonUtils.readInt(verifyPhoneResult, "bind_type");
                    result.name = JsonUtils.readString(verifyPhoneResult, "name");
                    result.notAllowBindOld = JsonUtils.readInt(verifyPhoneResult, "notAllowBindOld");
                    result.accountType = JsonUtils.readString(verifyPhoneResult, "accountType");
                    AccountInfoHolder.getInstance().setVerifyPhoneResult(result);
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    if ("P00223".equals(code)) {
                        JSONObject data = JsonUtils.readObject(object, "data");
                        String verifyEnvCode = JsonUtils.readString(data, "code");
                        // Both conditions are needed: the data object present and its own code
                        // G00000.
                        if (data != null && "G00000".equals(verifyEnvCode)) {
                            JSONObject result = JsonUtils.readObject(data, "data");
                            if (result != null) {
                                CheckEnvResult checkEnvResult = new CheckEnvResult();
                                checkEnvResult.setLevel(result.optInt("level"));
                                checkEnvResult.setAuthType(result.optInt("auth_type"));
                                checkEnvResult.setToken(result.optString("token"));
                                RenvaNoManager.getInstance().setRefreshToken(checkEnvResult.getToken());
                                LoginManager.getInstance().setCheckEnvResult(checkEnvResult);
                                // For example, outer code P00223 with data
                                // {"code":"G00000","data":{...}} reaches onFailed as "G00000",
                                // with the outer message.
                                code = verifyEnvCode;
                            }
                        }
                    }
                    if (callback != null)
                        callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
                // The trace records network failures under code NET001 for this action.
                LoginTrace.getInstance().recordLoginResult("NET001", "onNetworkError", "verify.action");
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Runs a login request with LoginResponseParser(2). On A00000 it sets login state 1, sends an
     * embed pingback chosen by the trace URL, and loads the user with the new cookie and the
     * getVip flag. Other codes report onFailed, and a null parse result reports onFailed(null,
     * null).
     */
    private void executeLogin(final HttpRequest2<UserInfo.LoginResponse> request, final String cookieAction, final String action, final boolean getVip, final SimpleCallback callback) {
        request.setParser(new LoginResponseParser(2)).setCallback(new Callback2<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse response) {
                UserInfo.LoginResponse loginResponse = response;
                if (loginResponse != null) {
                    LoginTrace.getInstance().recordLoginResult(loginResponse.code, loginResponse.msg, action);
                    if ("A00000".equals(loginResponse.code)) {
                        LoginHelper.getInstance().setLoginState(1);
                        // Four trace URL values each select an embed pingback key, and the first
                        // of them chooses between two keys by the saved re-login type; any other
                        // URL sends no embed pingback.
                        if ("pwechat".equals(LoginTrace.getInstance().getUrl())) {
                            if ("TAG_WEIXIN_LOGIN_FIRST".equals(PassportPrefs.getReSnsLoginType())) {
                                PingbackSender.sendEmbedLoginPingback("pssdkhf-tp1-wxscs");
                            } else {
                                PingbackSender.sendEmbedLoginPingback("pssdkhf-wxscs");
                            }
                        } else if ("pqq".equals(LoginTrace.getInstance().getUrl())) {
                            PingbackSender.sendEmbedLoginPingback("pssdkhf-qqscs");
                        } else if ("pdouyin".equals(LoginTrace.getInstance().getUrl())) {
                            PingbackSender.sendEmbedLoginPingback("pssdkhf-dyscs");
                        } else if ("psina".equals(LoginTrace.getInstance().getUrl())) {
                            PingbackSender.sendEmbedLoginPingback("pssdkhf-sinascs");
                        }
                        // requestFull receives the callback and reports the outcome, so nothing
                        // here calls onSuccess; the source tag is empty and cookieAction is not
                        // used.
                        PassportBridge.requestFull(loginResponse.cookie_qencry, true, "", getVip, callback);
                        LoginPingback.sendVerifySuccessPingback("RMVerificationPhone");
                    } else {
                        if (callback != null)
                            callback.onFailed(loginResponse.code, loginResponse.msg);

                        // P00705 is the only failure code that skips the fail pingback.
                        if (!"P00705".equals(loginResponse.code)) {
                            LoginPingback.sendLoginFailPingback("RMVerificationPhoneResponse");
                        }
                    }
                    // Every parsed response returns here; only a null response reaches the lines
                    // below.
                    return;
                }
                if (callback != null) {
                    callback.onFailed(null, null);
                }
                // A null parse result is traced as NET001, the same code used for network failures
                // elsewhere.
                LoginTrace.getInstance().recordLoginResult("NET001", "networkError", action);
                LoginPingback.sendLoginFailPingback("RMVerificationPhone");
            }

            @Override
            public void onFailed(Object e) {
                if (callback != null) {
                    callback.onNetworkError();
                }
                NetworkErrorLogger.reportNetworkError("RMVerificationPhoneE", e, action);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Binds a phone, differing from bindPhoneDirect in three ways: there is no verifyToken, vcode,
     * encrypted optr, fingerprint and token are URL-encoded, and a user who was not logged in is
     * loaded through requestPlain, with no source tag.
     */
    public void bindPhoneNumber4(boolean verifyByOld, String pt, String phone, String vcode, String optr, SimpleCallback callback) {
        String authCoo = "";
        String actNo = "";
        String token = "";
        if (PassportBridge.isLoggedIn()) {
            authCoo = PassportUtil.getCookieQencry();
            actNo = PassportBridge.getCurrentUser().getLoginResponse().accept_notice;
        } else {
            token = LoginManager.getInstance().getLoginToken();
        }
        int phoneVip = verifyByOld ? 26 : 3;
        String vipType = "";
        // The login token wins and the extra token is the fallback, each URL-encoded; for example,
        // empty token and extra token "a b" give the encoded form of "a b".
        if (!TextUtils.isEmpty(token)) {
            vipType = PBUtils.urlEncode(token);
        } else if (!TextUtils.isEmpty(getExtraToken())) {
            vipType = PBUtils.urlEncode(getExtraToken());
        }

        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().bindPhoneNumber(pt, phone, authCoo, PBUtils.urlEncode(vcode), "1", PBUtils.urlEncode(PasswordEncryptor.encrypt(optr)), PBUtils.urlEncode(FingerPrintHelper.getDeviceFingerprint()), actNo, String.valueOf(phoneVip), vipType);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                if ("A00000".equals(data.optString("code"))) {
                    JSONObject resultData = data.optJSONObject("data");
                    String authCookie = null;
                    if (resultData != null) {
                        authCookie = resultData.optString("authcookie");
                    }
                    if (!PassportBridge.isLoggedIn()) {
                        PassportBridge.requestPlain(authCookie, callback);
                    } else {
                        UserInfo userInfo = PassportBridge.getCurrentUser();
                        userInfo.getLoginResponse().phone = phone;
                        userInfo.getLoginResponse().bind_type = "3";
                        // As in bindPhoneDirect, the cookie is swapped only when the server
                        // returned a non-empty one.
                        if (!PBUtils.isNullOrEmpty(authCookie))
                            userInfo.getLoginResponse().cookie_qencry = authCookie;
                        PassportBridge.saveUser(userInfo);
                        if (callback != null)
                            callback.onSuccess();
                    }

                } else if (callback != null) {
                    callback.onFailed(data.optString("code"), data.optString("msg"));
                }

            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);

    }

    /**
     * Checks the SMS code sent to the phone for the request type (the code's purpose): A00000 is
     * success, another code a failure with its message.
     */
    public void verifySmsCode(String areaCode, String authCode, String phone, int requestType, final SimpleCallback callback) {
        // The cookie is sent only when logged in and the device token only when one is held;
        // otherwise each is sent as an empty string.
        String authcookie = PassportBridge.isLoggedIn() ? PassportUtil.getCookieQencry() : "";
        String token = AccountInfoHolder.getInstance().hasDeviceToken() ? AccountInfoHolder.getInstance().getDeviceToken() : "";
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifySmsCode(areaCode, authCode,
                PasswordEncryptor.encrypt(PBUtils.getDigitsOrEmpty(phone)), String.valueOf(requestType), authcookie, "1", token);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtils.readString(data, "code");
                if ("A00000".equals(code)) {
                    if (callback != null)
                        callback.onSuccess();
                } else if (callback != null) {
                    callback.onFailed(code, JsonUtils.readString(data, "msg"));
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public void changeDeviceCheck(final String tip, String content, String mCurrentAction, int checkType, final SimpleCallback callback) {
        // The callers hand area code, SMS code, phone and verify type: the SMS code check.
        app.login2.LoginManager.getInstance().verifySmsCode2(tip, mCurrentAction, content, checkType, callback);
    }

    /**
     * Sends the SMS request with an empty token through requestActionWithToken.
     */
    public void requestAction(int type, String phone, String areaCode, ActionCallback callback) {
        requestActionWithToken(type, phone, areaCode, "", callback);
    }

    public void requestActionWithToken(int type, String phone, String areaCode, String token, ActionCallback callback) {
        // token goes in the fifth argument, the same slot getSmsCodeWithVcode fills with its
        // picture code token, while the fourth (SMS token) is sent empty.
        app.login2.LoginManager.getInstance().sendSmsCode(type, phone, areaCode, "", token, "", callback);
    }

    /** Sends an SMS code to phone for requestType; the answer goes to callback. */
    public void getSmsCode(int requestType, String phone, String areaCode, GetSmsCodeCallback callback) {
        getSmsCodeWithSlideToken(requestType, phone, areaCode, "", callback);
    }

    /** As getSmsCode, with the token the slide check gave. */
    public void getSmsCodeWithSlideToken(int requestType, String phone, String areaCode, String slideToken,
                                         GetSmsCodeCallback callback) {
        // SmsCodeAnswer maps the ActionCallback results onto the GetSmsCodeCallback.
        requestActionWithToken(requestType, phone, areaCode, slideToken, new SmsCodeAnswer(callback));
    }

    /** As getSmsCode, with the token of the picture code and the SMS token of an earlier step. */
    public void getSmsCodeWithVcode(int requestType, String phone, String areaCode, String token, String smsToken,
                                    GetSmsCodeCallback callback) {
        app.login2.LoginManager.getInstance().sendSmsCode(requestType, phone, areaCode,
                smsToken == null ? "" : smsToken, token, "", new SmsCodeAnswer(callback));
    }

    /**
     * Hands the SMS request's answer to a GetSmsCodeCallback: P00223 (the environment check) asks
     * for the slide check, P00174 (the check failed) for an SMS sent up, a network failure is a
     * network error, and any other refusal a failure.
     */
    private static final class SmsCodeAnswer implements ActionCallback {
        private final GetSmsCodeCallback callback;

        SmsCodeAnswer(GetSmsCodeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onProgressed(Object value) {
            if (callback != null) {
                callback.onNetworkError();
            }
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailed(String code, String message) {
            // Without a callback, every result is dropped.
            if (callback == null) {
                return;
            }
            if ("P00223".equals(code)) {
                callback.onSlideVerification();
            } else {
                callback.onFailed(code, message);
            }
        }

        @Override
        public void onCheckFailed(String data, String type) {
            if (callback != null) {
                callback.onVerifyUpSMS();
            }
        }
    }

    public void updateAccountInfo(String account) {
        AccountInfoHolder.getInstance().updateAccountInfo(account);
    }

    /**
     * Encrypts both pwd and mode, sending mode as vcode, and reads the answer with a LoginCallback
     * that skips the VIP conflict data. Returns the request's id.
     */
    public String findPassword(String pt, String mode, String phone, String pwd, int verifyByOld, final SimpleCallback callback) {
        pwd = PasswordEncryptor.encrypt(pwd);
        String vcode = PasswordEncryptor.encrypt(mode);
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().findPasswd(vcode, pt, phone, pwd, verifyByOld, 1, LoginHelper.getInstance().getPtToken(), "1.1");
        request.setCallback(new LoginCallback(callback, false));
        PassportBridge.getDataApi().request(request);
        return request.getRequestId();
    }

    /**
     * Changes the password with the cookie, the encrypted old password, and the stored phone
     * formatted and then encrypted. newPwd is passed on as received. A LoginCallback without VIP
     * handling reads the answer, and the request's id is returned.
     */
    public String changePassword(String userToken, String oldPwd, String newPwd, int verifyByOld, final SimpleCallback callback) {
        String authCoo = PassportUtil.getCookieQencry();
        oldPwd = PasswordEncryptor.encrypt(oldPwd);
        final HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().chpasswd(userToken, authCoo, "1.1", newPwd, oldPwd, PassportUtil.getAreaCode(), PasswordEncryptor.encrypt(PBUtils.formatPhoneNumber(PassportUtil.getPhone())), verifyByOld, 1, LoginHelper.getInstance().getPtToken(), FingerPrintHelper.getDeviceFingerprint());
        request.setCallback(new LoginCallback(callback, false));
        PassportBridge.getDataApi().request(request);
        return request.getRequestId();
    }

    /**
     * Sets a password using the login token when isVip is true, or the verify token otherwise.
     * Success needs A00000 plus a data object; then the authcookie replaces the stored cookie.
     * A00000 without data reports onFailed with code A00000.
     */
    public void setPassword2(String pwd, boolean isVip, final SimpleCallback callback) {
        final String token = isVip ? LoginManager.getInstance().getLoginToken() : AccountInfoHolder.getInstance().getVerifyToken();
        String authCoo = PassportUtil.getCookieQencry();
        pwd = PasswordEncryptor.encrypt(pwd);
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().setPassword(authCoo, pwd, token, FingerPrintHelper.getDeviceFingerprint());
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {

                if ("A00000".equals(object.optString("code"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        String authCookie = data.optString("authcookie");
                        app.login2.LoginManager.getInstance().updateAuthCookie(authCookie);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailed(object.optString("code"), object.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Replaces the bound phone using the captcha token stored through setCaptchaToken. On A00000
     * the current user's phone becomes newMobile and the user is saved.
     */
    public void replacePhone(String weBoToken, String newMobile, String code, final SimpleCallback callback) {
        String authCoo = "";
        if (PassportBridge.isLoggedIn()) {
            authCoo = PassportUtil.getCookieQencry();
        }
        String token = RenvaNoManager.getInstance().getCaptchaToken();

        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().replacePhoneByCaptcha(authCoo, weBoToken, newMobile, code, token);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                // opt returns the raw value, so only a string value A00000 matches here.
                if ("A00000".equals(data.opt("code"))) {
                    UserInfo userInfo = PassportBridge.getCurrentUser();
                    userInfo.getLoginResponse().phone = newMobile;
                    PassportBridge.saveUser(userInfo);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(data.optString("code"), data.optString("msg"));
                    }
                }

            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    public void setOrChangePhoneNum2(String token, String phone, String verificationCode, String old_mobile, String old_vcode, int old, final SimpleCallback callback) {
        // A null token is sent as an empty string.
        token = TextUtils.isEmpty(token) ? "" : token;
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().setOrChangePhoneNum(token, phone, PassportUtil.getCookieQencry(), PasswordEncryptor.encrypt(verificationCode), old_mobile, old_vcode, LoginHelper.getInstance().getPtToken(), old, 1, "1.1");
        // withVip true makes LoginCallback keep the conflicting account's data from a P00404 or
        // P00424 answer.
        request.setCallback(new LoginCallback(callback, true));
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Sends type, fido and needVerify with the current cookie; A00000 gives onSuccess, other codes
     * onFailed, and a network failure onNetworkError.
     */
    public void setLoginFinger2(int type, String fido, int needVerify, final SimpleCallback callback) {
        String authoCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().setLoginFinger(authoCookie, type, fido, needVerify);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                String code = object.optString("code");
                String msg = object.optString("msg");
                if ("A00000".equals(code)) {
                    if (callback != null)
                        callback.onSuccess();
                } else {
                    if (callback != null)
                        callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null)
                    callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * True when any entry has type "1", status "1" and surplus above 0. For example,
     * [{"type":"1","status":"1","surplus":30}] gives true, the same entry with surplus 0 gives
     * false, and a null or empty list gives false.
     */
    private static boolean hasActiveVip(JSONArray vipList) {

        if (vipList == null || vipList.length() <= 0) {
            return false;
        }

        for (int i = 0; i < vipList.length(); i++) {
            JSONObject vip = JsonUtils.readArrayObject(vipList, i);
            if (vip != null) {
                String type = JsonUtils.readString(vip, "type");
                String status = JsonUtils.readString(vip, "status");
                int surplus = JsonUtils.readIntOrDefault(vip, "surplus", 0);
                if (("1").equals(type) && ("1").equals(status) && surplus > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Answer handler for password and phone change requests. A00000 replaces the cookie when a
     * non-empty one is returned and reports success. P00223 stores the session id and env check
     * data, P00404 and P00424 store the other account's info when withVip is set, and every
     * non-success code then reports onFailed.
     */
    public static class LoginCallback implements Callback2<JSONObject> {

        private SimpleCallback callback;
        /**
         * When false, the P00404 and P00424 data is ignored.
         */
        private boolean withVip;

        public LoginCallback(SimpleCallback callback, boolean withVip) {
            super();
            this.callback = callback;
            this.withVip = withVip;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            String code = jsonObject.optString("code");
            if ("A00000".equals(code)) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String authcookie = data.optString("authcookie");
                    if (!TextUtils.isEmpty(authcookie)) {
                        app.login2.LoginManager.getInstance().updateAuthCookie(authcookie);
                    }
                }
                if (callback != null)
                    callback.onSuccess();
            } else {
                if ("P00223".equals(code)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String sessionId = data.optString("session_id");
                        // The session id is stored whenever data exists, even when the nested env
                        // data is missing.
                        RenvaNoManager.getInstance().setSessionId(sessionId);

                        JSONObject obj = data.optJSONObject("data");
                        if (obj != null) {
                            CheckEnvResult checkEnvResult = new CheckEnvResult();
                            checkEnvResult.setLevel(obj.optInt("level"));
                            checkEnvResult.setToken(obj.optString("token"));
                            checkEnvResult.setAuthType(obj.optInt("auth_type"));
                            RenvaNoManager.getInstance().setRefreshToken(checkEnvResult.getToken());
                            LoginManager.getInstance().setCheckEnvResult(checkEnvResult);
                        }
                    }
                } else if ("P00404".equals(code) || "P00424".equals(code)) {
                    // The conflict data is read only when data is present and withVip is true.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        String token = null;
                        String vipUid = null;
                        String vipName = null;
                        String vipIcon = null;
                        final JSONArray vipList;
                        if (withVip) {
                            token = data.optString("snatchToken");
                            vipUid = data.optString("uid");
                            vipIcon = data.optString("icon");
                            vipName = data.optString("nickname");
                            vipList = data.optJSONArray("vip_list");
                            // P00404 needs both snatchToken and uid, while P00424 needs only uid
                            // and stores an empty token. For example, P00404 with uid "u" but no
                            // snatchToken stores nothing.
                            if (!PBUtils.isNullOrEmpty(token) && !PBUtils.isNullOrEmpty(vipUid) && "P00404".equals(code)) {
                                LoginManager.getInstance().setBindPhoneInfo(new BindPhoneInfo(token, vipUid, vipIcon, vipName, hasActiveVip(vipList), code));
                            } else if (!PBUtils.isNullOrEmpty(vipUid) && "P00424".equals(code)) {
                                LoginManager.getInstance().setBindPhoneInfo(new BindPhoneInfo("", vipUid, vipIcon, vipName, hasActiveVip(vipList), code));
                            }
                        }
                    }
                }
                // Reached by every non-A00000 code, after any state above has been stored.
                if (callback != null) {
                    callback.onFailed(code, jsonObject.optString("msg"));
                }
            }
        }

        @Override
        public void onFailed(Object reason) {
            if (callback != null) {
                callback.onNetworkError();
            }
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Treats code as the third-party answer. On A00000 it loads the user with LoginManager's
     * pending cookie and then copies four fields from the pending response onto the loaded user.
     * Any other code reports onFailed(code, null).
     */
    private void processVerifyResult(String code, SimpleCallback callback) {
        if ("A00000".equals(code)) {
            PassportBridge.requestPlain(LoginManager.getInstance().getLoginResponse().cookie_qencry, new SimpleCallback() {
                @Override
                public void onSuccess() {
                    // Copies choose_content, privilege_content, accept_notice and bind_type from
                    // LoginManager's response onto the current user's response once the load has
                    // finished.
                    UserInfo.LoginResponse lastLoadedUserInfoResp = PassportBridge.getCurrentUser().getLoginResponse();
                    lastLoadedUserInfoResp.choose_content = LoginManager.getInstance().getLoginResponse().choose_content;
                    lastLoadedUserInfoResp.privilege_content = LoginManager.getInstance().getLoginResponse().privilege_content;
                    lastLoadedUserInfoResp.accept_notice = LoginManager.getInstance().getLoginResponse().accept_notice;
                    lastLoadedUserInfoResp.bind_type = LoginManager.getInstance().getLoginResponse().bind_type;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                // A failed load is reported as a network error, not with its own code.
                @Override
                public void onFailed(String code, String msg) {
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }

                @Override
                public void onNetworkError() {
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onFailed(code, null);
            }
        }
    }

    /**
     * Null or empty input is stored as an empty string; for example, setAuthToken(null) leaves
     * authToken as "".
     */
    public void setAuthToken(String token) {
        if (!PBUtils.isNullOrEmpty(token)) {
            authToken = token;
        } else {
            authToken = "";
        }
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setSessionId(String sessionId) {
        if (!PBUtils.isNullOrEmpty(sessionId)) {
            this.sessionId = sessionId;
        } else {
            this.sessionId = "";
        }
    }

    public void setRefreshToken(String refreshToken) {
        if (!PBUtils.isNullOrEmpty(refreshToken)) {
            this.refreshToken = refreshToken;
        } else {
            this.refreshToken = "";
        }
    }

    public String getRefreshToken() {
        return refreshToken;
    }


    public void setUafRequest(String uafRequest) {
        this.uafRequest = uafRequest;
    }

    public String getUafRequest() {
        return uafRequest;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Writes only this object's field; PsdkUserUtils keeps its own auth type, written by
     * setAuthTypeLocal.
     */
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getAuthType() {
        return this.authType;
    }

    public void setCaptchaToken(String captchaToken) {
        this.captchaToken = captchaToken;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public void setExtraToken(String extraToken) {
        this.extraToken = extraToken;
    }

    public String getExtraToken() {
        return extraToken;
    }


    public String getSavedAccount() {
        return AccountInfoHolder.getInstance().getSavedAccount();
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getWfAuthCode() {
        return AccountInfoHolder.getInstance().getWfAuthCode();
    }

    /**
     * Keeps the token the verify flow hands back as the auth code later requests carry; null
     * clears it.
     */
    public void updateWfToken(String token) {
        AccountInfoHolder.getInstance().setWfAuthCode(token);
    }

    /**
     * Refreshes the env check token. It sends the cookie, pt token, agent type, device ids, the
     * time in seconds and SIM details chosen by login type, and stores refreshToken from an A00000
     * answer with data. Any other answer reports onFailed, and a network failure reports
     * onNetworkError.
     */
    public void refreshEnvToken(String type, int verifyType, final SimpleCallback callback) {
        String authCookie = PassportUtil.getCookieQencry();
        String mPtToken = LoginHelper.getInstance().getPtToken();
        String appId = PassportBridge.getLoginApi().getAgentType();
        String qyId = PBUtils.getQiyiId();
        String guominId = FingerPrintHelper.getDeviceFingerprint();
        // The time is sent in seconds; for example, 5000 ms gives "5".
        String keyStoreFeatureVersion = String.valueOf(System.currentTimeMillis() / 1000);
        ConfigInfo configInfo = ConfigHolder.getInstance().getConfig();
        int loginType = AccountInfoHolder.getInstance().getLoginType();
        String carrierName = "";
        String isValidMobile = "";
        String simIccid = "", decodeOneTokenId = "";
        // Login type 2 sends one carrier name with the SIM pair's first value, and type 3 sends
        // another with the config's iccid. Any other type sends a third name with the SIM pair's
        // first value.
        if (loginType == 2) {
            simIccid = VipStatusUtil.getCmccSimPair().first;
            carrierName = "CUCC";
            // The mobile token is sent only when one is held and the operator type is 1; operator
            // type 2 sets only the mobile kind.
            if (!PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getMobileToken()) && AccountInfoHolder.getInstance().getMobileOperatorType() == 1) {
                decodeOneTokenId = AccountInfoHolder.getInstance().getMobileToken();
                isValidMobile = "MOB";
            } else if (AccountInfoHolder.getInstance().getMobileOperatorType() == 2) {
                isValidMobile = "UNICOM";
            }
        } else if (loginType == 3) {
            simIccid = configInfo.iccid;
            carrierName = "CTCC";
        } else {
            simIccid = VipStatusUtil.getCmccSimPair().first;
            carrierName = "CMCC";
        }
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().envCheckRefreshToken(
                type, authCookie, carrierName, mPtToken, verifyType, appId,
                qyId, guominId, keyStoreFeatureVersion, "1.0", simIccid, isValidMobile, decodeOneTokenId);
        request.setCallback(new Callback2<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.readString(jsonObject, "code");
                String msg = JsonUtils.readString(jsonObject, "msg");
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.readObject(jsonObject, "data");
                    if (data != null) {
                        String refreshToken = JsonUtils.readString(data, "refreshToken");
                        RenvaNoManager.getInstance().setRefreshToken(refreshToken);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                }
                // Reached by A00000 without data, and by any other code, with the answer's code
                // and message.
                notifyFailed(callback, code, msg);
            }

            @Override
            public void onFailed(Object reason) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Each notify helper calls the callback only when it is non-null, so callers may pass null.
     */
    private void notifySuccess(SimpleCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyFailed(SimpleCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

    private void notifyNetworkError(SimpleCallback callback) {
        if (callback != null) {
            callback.onNetworkError();
        }
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    /**
     * Sets or changes the account's main device after the identity check: the environment token
     * that check saved (the inspect token), the bound phone as stored, this device's id, and the
     * request type of the device being set (MdeviceCache's set type "1" = a change, else a first
     * set, as the inspection pages tell them apart). A00000 is success, another code a failure
     * with its message, no answer a network error.
     */
    public void setOrChangeMainDevice(final SimpleCallback callback) {
        int requestType = "1".equals(com.iqiyi.passportsdk.mdevice.MdeviceCache.get().getSetMdeviceType())
                ? com.iqiyi.passportsdk.mdevice.MdeviceApiNew.SMS_REQUEST_TYPE_MODIFY
                : com.iqiyi.passportsdk.mdevice.MdeviceApiNew.SMS_REQUEST_TYPE_ADD;
        // An unset or empty inspect token is sent as an empty string.
        String envToken = TextUtils.isEmpty(getInspectToken()) ? "" : getInspectToken();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(com.iqiyi.passportsdk.mdevice.IMdeviceApi.class)
                .setOrChangeMainDevice(envToken, passport2.VipStatusUtil.getBoundPhone(), PBUtils.getQiyiId(),
                        PassportUtil.getCookieQencry(), requestType, "1");
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                // With no callback, the answer is ignored; the request is still sent.
                if (callback == null) {
                    return;
                }
                if (answer != null && "A00000".equals(answer.optString("code"))) {
                    callback.onSuccess();
                } else {
                    // A null answer reports onFailed(null, null).
                    callback.onFailed(answer == null ? null : answer.optString("code"), answer == null ? null : answer.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }
}
