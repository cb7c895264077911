package passport2;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;

import app.login.verify.LoginVerifyManager;
import app.login2.AccountInfoHolder;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.ResultCallback;
import app.passport.finger.CheckCallback;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import http3.Callback2;
import http3.HttpRequest2;
import passport.callback.ApiResultCallback;
import passport.callback.LoginCallback;
import passport.http.PasswordEncryptor;
import passport.parser.CheckEnvParser;
import passport.parser.UserBindInfoParser;
import passport.parser.VerifyCenterInitParser;
import passport.util.PBUtils;
import passport.util.DeviceUtils2;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PsdkSwitchLoginManager;

/**
 * Declares no fields; every method is static, and each request's state lives only in its own
 * HttpRequest2 and anonymous callback.
 */
public class PassportApi {


    /**
     * Sends the authorization of a third-party login and reports to callback with mixed payload
     * types: onSuccess gets the data object as a JSON string, while onFailed gets either a
     * JSONObject (the data, enriched with code and msg) or a String message, so the receiver must
     * check the type of what it is given.
     */
    public static void authorizeUserInfo2(final String token, final String cookie_qencry, final int authLoginType,
                                          int loginType, String expiredTime, String refreshToken, String scope, String nickname, final Callback2<String> callback) {
        // The two int login types are sent as strings by concatenating them with an empty string,
        // along with the fixed "1" and the remaining arguments unchanged.
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().authorizeUserInfo(token, cookie_qencry, authLoginType + "", loginType + "", expiredTime, refreshToken, scope, "1", nickname);
        httpRequest2.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                String msg = JsonUtils.getString(jsonObject, "msg");
                // Success needs both A00000 and a data object; an A00000 answer without data falls
                // through to the failure branches below and ends as onFailed(msg).
                if ("A00000".equals(code) && data != null) {
                    if (callback != null)
                        callback.onSuccess(data.toString());
                    return;
                }
                // thirdRegToken is read from data before the branch, so it decides whether a
                // P00108 answer is passed on as a data object or as a plain message.
                String thirdRegToken = JsonUtils.getString(data, "thirdRegToken");
                // The data object goes to onFailed only for P00952, or for P00108 with a non-empty
                // thirdRegToken, and only when both data and callback exist. For example, P00108
                // with thirdRegToken "t1" goes here, while P00108 with an empty thirdRegToken goes
                // to the else branch.
                if (("P00952".equals(code) || ("P00108".equals(code) && !PBUtils.isEmpty(thirdRegToken))) && data != null && callback != null) {
                    // code and msg are copied into data so the receiver gets the server's code and
                    // message together with the registration fields in one object.
                    JsonUtils.put(data, "code", code);
                    JsonUtils.put(data, "msg", msg);
                    callback.onFailed(data);
                } else {
                    // A P00108 that reaches this branch has its server message replaced by a local
                    // account-mismatch message: loginType 6 gets the WeChat text and 7 the QQ
                    // text, while any other loginType keeps the server's msg.
                    if ("P00108".equals(code)) {
                        if (loginType == 6) {
                            msg = "微信号与登录账号不匹配，验证失败。";
                        } else if (loginType == 7) {
                            msg = "QQ号与登录账号不匹配，验证失败。";
                        }

                    }
                    // Every other outcome ends here with a String, e.g. P00108, an empty
                    // thirdRegToken and loginType 7 give onFailed with the QQ mismatch text.
                    if (callback != null)
                        callback.onFailed(msg);
                }
            }

            @Override
            public void onFailed(Object data) {
                // A network failure is reported as an empty string rather than the failure object,
                // so it cannot be told apart from an empty server message by type.
                if (callback != null)
                    callback.onFailed("");
            }
        });

        // The request is only sent here, after the callback is attached; attaching it afterwards
        // could miss the answer.
        PassportBridge.getDataApi().request(httpRequest2);

    }


    /**
     * 扫码登录取消登录接口
     *
     * @param passengerID 传递参数
     */
    public static void cancelAuthFromScan2(String passengerID) {
        // Fire-and-forget: the agent type comes from the login API, and the server's answer or
        // failure is only written to the log, never reported to a caller.
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().cancelAuthFromScan(PassportBridge.getLoginApi().getAgentType(), passengerID);
        httpRequest2.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.logFormat("PassportApi", "cancelAuthFromScan : onSuccess : ", data.toString());
            }

            @Override
            public void onFailed(Object data) {
                PassportLog.log("PassportApi", "cancelAuthFromScan : onFailed");
            }
        });
        PassportBridge.getDataApi().request(httpRequest2);

    }

    /**
     * 二维码扫描请求
     *
     * @param qrToken  传递参数
     * @param callback 回调接口
     */
    public static void queryScanTokenType(String qrToken, final Callback2<String> callback) {
        // A missing callback ends the call before any request is built, so nothing is sent.
        if (callback == null) {
            return;
        }
        // An empty token fails at once and synchronously with a null reason, without a network
        // round trip.
        if (PBUtils.isEmpty(qrToken)) {
            callback.onFailed(null);
            return;
        }
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().chargeScanTokenType(qrToken);
        httpRequest2.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String code = JsonUtils.getString(jsonObject, "code");
                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                // codeStatus falls back to 0 when data or the field is missing, which lands in the
                // generic failure branch.
                int codeStatus = JsonUtils.getInt(data, "codeStatus", 0);
                // The outcome depends on code and codeStatus together: A00000 with 2 gives
                // onSuccess with the caller's own qrToken, A00000 with 3 gives onFailed("cancel"),
                // and anything else, such as A00000 with 0 or any other code, gives
                // onFailed(null).
                if ("A00000".equals(code) && codeStatus == 2) {
                    callback.onSuccess(qrToken);
                } else if ("A00000".equals(code) && codeStatus == 3) {
                    callback.onFailed("cancel");
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(Object o) {
                // A network failure passes the transport's failure object through unchanged,
                // unlike the null used for server refusals.
                callback.onFailed(o);
            }
        });
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * Runs the security-environment check, parsed by CheckEnvParser into a CheckEnvResult; on a
     * failed request it tries once more through the retry endpoint before the caller sees a
     * failure.
     */
    public static void checkEnvironment2(String deviceId, String uid, String dfp, int securityType, final Callback2<CheckEnvResult> callback) {
        // The uid is encrypted before sending and the timestamp is in seconds (milliseconds
        // divided by 1000), unlike the verify-center requests below, which send raw milliseconds.
        HttpRequest2<CheckEnvResult> httpRequest2 = PassportBridge.getHttpApi().checkEnvironment(
                PassportUtil.getCookieQencry(), "1.1",
                PasswordEncryptor.encrypt(uid), deviceId, 1, dfp, System.currentTimeMillis() / 1000L,
                securityType, PassportBridge.getLoginApi().getAgentType(), PBUtils.getQiyiId());
        httpRequest2.setParser(new CheckEnvParser()).setCallback(new Callback2<CheckEnvResult>() {
            @Override
            public void onSuccess(CheckEnvResult checkEnvResult) {
                callback.onSuccess(checkEnvResult);
            }

            @Override
            public void onFailed(Object object) {
                // The retry reuses the original arguments but rebuilds the request, so it carries
                // a fresh timestamp and the cookie current at retry time.
                retryCheckEnvironment(deviceId, uid, dfp, securityType, callback);
            }
        });
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * Sends the same fields to the retry endpoint; the caller's callback is attached directly, so
     * a second failure goes straight to callback.onFailed and is not retried again.
     */
    private static void retryCheckEnvironment(String deviceId, String uid, String dfp, int securityType, Callback2<CheckEnvResult> callback) {
        HttpRequest2<CheckEnvResult> httpRequest2 = PassportBridge.getHttpApi().checkEnvironmentRetry(
                PassportUtil.getCookieQencry(), "1.1",
                PasswordEncryptor.encrypt(uid), deviceId, 1, dfp, System.currentTimeMillis() / 1000L,
                securityType, PassportBridge.getLoginApi().getAgentType(), PBUtils.getQiyiId());
        httpRequest2.setParser(new CheckEnvParser()).setCallback(callback);
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * 检测安全级别接口
     *
     * @param callback         回调接口
     */
    public static void checkEnvironmentDefault(String passportSecurity, int intefaceCode, final Callback2<CheckEnvResult> callback) {
        // The first argument is passed in the device-id position with empty uid and dfp, so the
        // server gets an encrypted empty uid for this default check.
        checkEnvironment2(passportSecurity, "", "", intefaceCode, callback);
    }


    /**
     * 查询上行短信验证状态，成功时回调authCode
     *
     * @param callback     返回写入回调
     */
    public static void checkUpSmsStatus2(String token, String authWay, String verType, String currentValue, String deviceId, final Callback2<String> callback) {
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().checkUpSmsStatus(token, authWay, verType, currentValue, deviceId);
        httpRequest2.setCacheMode(3000);
        httpRequest2.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                // Every server answer, whatever its code, is recorded in the login trace before
                // the callback is considered.
                LoginTrace.getInstance().recordLoginResult(code, msg, "ubi.action-check");
                // Only A00000 reaches the callback on this path, with the authCode from data;
                // answers with other codes are recorded in the trace only.
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                    String authCode = JsonUtils.getString(data, "authCode");
                    if (callback != null) {
                        callback.onSuccess(authCode);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                if (callback != null) {
                    // Network failures report null, not the failure object.
                    callback.onFailed(null);
                }
            }
        });
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * Deletes the switch token kept for the given uid; success and failure are both only logged,
     * with no caller notification.
     */
    public static void deleteSwitchToken2(String uid) {
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().deleteSwitchToken(uid);
        httpRequest2.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.log("PassportApi", " deleteSwitchToken result is : " + data);
            }

            @Override
            public void onFailed(Object data) {
                PassportLog.log("PassportApi", " deleteSwitchToken result is : " + data);


            }
        });
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * 使用qrToken换取loginToken
     */
    public static void genQrLoginToken(String agentType, String qrToken, String deviceId,
            ResultCallback<String> callback) {
        // A null or empty token is normalized to "" so the request always carries a string value.
        if (PBUtils.isEmpty(qrToken)) {
            qrToken = "";
        }

        // The callback is copied into a final local so the anonymous Callback2 below can use it.
        final ResultCallback<String> outerCallback = callback;
        final HttpRequest2<JSONObject> httpRequest = PassportBridge.getHttpApi().qrGenLoginToken(agentType, qrToken, deviceId);

        httpRequest.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                PassportLog.logInfo("PassportApi", "genQrloginToken: " + jsonObject);
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                // The result code and message are traced under the gen_login_token action before
                // the callback runs.
                LoginTrace.getInstance().recordLoginResult(code, msg, "gen_login_token.action");
                // A00000 yields the token field of data; any other code goes to onFailed with the
                // server's code and message.
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                    String loginToken = JsonUtils.getString(data, "token");

                    if (outerCallback != null) {
                        outerCallback.onSuccess(loginToken);
                    }
                } else {
                    if (outerCallback != null) {
                        outerCallback.onFailed(code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                PassportLog.logInfo("PassportApi", String.valueOf(data));

                // Transport failures are only logged and then reported as onError with a null
                // throwable; the failure object itself is not passed on.
                outerCallback.onError(null);
            }
        });

        PassportBridge.getDataApi().request(httpRequest);
    }


    /**
     * Adapts genQrLoginToken to a Callback2: the first argument is passed through as the agent
     * type, success keeps the token, and both failure kinds collapse into onFailed.
     */
    public static void genQrLoginTokenCompat(String indent, String qrToken, String deviceId,
            final Callback2<String> callback) {
        genQrLoginToken(indent, qrToken, deviceId, new ResultCallback<String>() {
            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    // Because genQrLoginToken always calls onError with null, a network failure
                    // reaches callback.onFailed as null.
                    callback.onFailed(throwable);
                }
            }

            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailed(String code, String reason) {
                if (callback != null) {
                    // Only the server's reason string is forwarded; the code is dropped.
                    callback.onFailed(reason);
                }
            }
        });
    }


    /**
     * Sends the bind-info query with the current cookie, parsed into UserBindInfo, and returns the
     * URL of the request it has just dispatched.
     */
    public static String getBindInfo2(Callback2<UserBindInfo> callback) {
        HttpRequest2<UserBindInfo> httpRequest = PassportBridge.getHttpApi().getBindInfo(PassportUtil.getCookieQencry());
        httpRequest.setParser(new UserBindInfoParser());
        httpRequest.setCallback(callback);
        PassportBridge.getDataApi().request(httpRequest);
        return httpRequest.getUrl();
    }


    public static void getUpSmsInfo2(int securityType, String deviceIdoruid, String location, String secondToken, final Callback2<JSONObject> callback) {
        //是否是wb防护，如果是则wb_uid字段填充wbUid
        String wb_uid = LoginManager.getInstance().isWbProtect() ? LoginManager.getInstance().getWbUid() : "";
        // The cookie is left out when switch-login is enabled, unless securityType is 44. For
        // example: switch enabled and type 44 sends the cookie, switch enabled and type 43 sends
        // "", switch disabled sends the cookie unless the secondToken rule below applies.
        String cookie_qencry = PsdkSwitchLoginManager.INSTANCE.isEnabled() && securityType != 44 ? "" : PassportUtil.getCookieQencry();
        // Only type 43 with a non-empty secondToken blanks the cookie here; type 43 without a
        // secondToken keeps whatever the previous line chose.
        if (!PBUtils.isEmpty(secondToken) && securityType == 43) {
            // 短信验证，带secondToken时不传cookie_qencry
            cookie_qencry = "";
        }
        // The device id or uid is encrypted before sending; the raw JSON answer goes straight to
        // the caller's callback without any code check here.
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().getUpSmsInfo(
                securityType + "",
                PasswordEncryptor.encrypt(deviceIdoruid),
                location, "1", wb_uid, cookie_qencry, secondToken);
        // The request is allowed one retry by the HTTP layer before failing.
        httpRequest2.setRetryCount(1);
        httpRequest2.setCallback(callback);
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * Asks whether the QR token has been confirmed; A00000 yields the authcookie from data, other
     * codes give onFailed with the code and message, and network failures give onError(null).
     */
    public static void isQrTokenLogin(final String token, final ResultCallback<String> callback) {

        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().qrIsTokenLogin(token);
        httpRequest2.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.logInfo("PassportApi", "isQrTokenLogin " + data);
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");
                // The answer is traced under the is_token_login action for every code.
                LoginTrace.getInstance().recordLoginResult(code, msg, "is_token_login.action");
                if ("A00000".equals(code)) {
                    // The verify-success pingback is sent before the callback, so it goes out even
                    // if the callback is null.
                    LoginPingback.sendVerifySuccessPingback("");
                    JSONObject obj = JsonUtils.getJSONObject(data, "data");
                    String authcookie = JsonUtils.getString(obj, "authcookie");
                    if (callback != null) callback.onSuccess(authcookie);
                } else {
                    if (callback != null) callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object data) {
                PassportLog.logInfo("PassportApi", String.valueOf(data));
                if (callback != null) {
                    callback.onError(null);
                }
            }
        });
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * 查询二维码token是否已登录
     *
     * @param qrToken  传递参数
     * @param callback 回调接口
     */
    public static void checkQrTokenLogin(String qrToken, final Callback2<String> callback) {
        // Adapts isQrTokenLogin to a Callback2; network errors become onFailed(null) and server
        // refusals onFailed with a reason string.
        isQrTokenLogin(qrToken, new ResultCallback<String>() {
            @Override
            public void onError(Throwable throwable) {
                if (callback != null)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(String s) {
                if (callback != null)
                    callback.onSuccess(s);
            }

            @Override
            public void onFailed(String code, String reason) {
                // For P01006 the reason is replaced by the code itself, so the receiver can
                // recognize that case by comparing the string with "P01006"; other codes pass
                // their message.
                if ("P01006".equals(code))
                    reason = "P01006";

                if (callback != null)
                    callback.onFailed(reason);
            }
        });
    }

    /**
     * 一键登录接口
     *
     * @param uid      登入id
     * @param callback 返回接口
     */
    public static void loginBySwitchToken2(String uid, final ResultCallback<String> callback) {
        // Logs in with the switch token of uid; the bound phone from VipStatusUtil is sent with
        // it, and the authcookie from data is the success result.
        final ResultCallback<String> outerCallback = callback;

        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().loginBySwitchToken(uid, VipStatusUtil.getBoundPhone());
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.log("PassportApi", " loginBySwitchToken result is : " + data);
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");

                // The result is traced under the dol action for every server answer.
                LoginTrace.getInstance().recordLoginResult(code, msg, "dol.action");

                if ("A00000".equals(code)) {
                    JSONObject obj = JsonUtils.getJSONObject(data, "data");
                    String authcookie = JsonUtils.getString(obj, "authcookie");

                    if (outerCallback != null) {
                        outerCallback.onSuccess(authcookie);
                    }
                } else {
                    // For P00950 and P00960 the data object is handed to LoginVerifyManager before
                    // onFailed, so the verification data is already parsed when the callback runs.
                    if ("P00950".equals(code) || "P00960".equals(code)) {
                        JSONObject obj = JsonUtils.getJSONObject(data, "data");
                        LoginVerifyManager.INSTANCE.parseVerifyData(code, obj);
                    }
                    if (outerCallback != null) {
                        outerCallback.onFailed(code, msg);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                if (outerCallback != null) {
                    // A network failure is traced as NET001 with the failure's class name, or
                    // "networkError" when the failure object is null; the trace and onError happen
                    // only when a callback is set.
                    String errorMessage =
                            data == null ? "networkError" : PBUtils.getClassName(data);
                    LoginTrace.getInstance().recordLoginResult("NET001", errorMessage,
                            "dol.action");
                    outerCallback.onError(null);
                }
            }
        });

        PassportBridge.getDataApi().request(request);
    }

    /**
     * PC扫码登录确认接口
     *
     * @param scanToken 扫码token
     * @param callback  回调接口
     */
    public static void qrTokenLoginConfirm2(String scanToken, String reqFrom, Callback2<Void> callback) {
        // Confirms a scanned login with the current cookie and a caller-given source; the answer
        // is handled by ApiResultCallback wrapping the caller's callback.
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().qrTokenLoginConfirm(scanToken, PassportUtil.getCookieQencry(), reqFrom);
        httpRequest2.setCallback(new ApiResultCallback(callback));
        PassportBridge.getDataApi().request(httpRequest2);
    }

    /**
     * Requests the account count for the logged-in cookie; without a cookie it fails synchronously
     * with null and sends nothing.
     */
    public static void getAccountNum2(final Callback2<JSONObject> callback) {
        String cookie_qenry = PassportUtil.getCookieQencry();
        if (PBUtils.isEmpty(cookie_qenry)) {
            if (callback != null) {
                callback.onFailed(null);
            }
            return;
        }
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().getAccountNum(cookie_qenry);
        // The raw JSON answer goes to the caller unchanged; checking the code is left to the
        // callback.
        httpRequest2.setCallback(callback);
        PassportBridge.getDataApi().request(httpRequest2);
    }


    /**
     * Queries the available authentication types for a token; success needs A00000 and a data
     * object, which is passed on as a JSON string.
     */
    public static void chargeAuthTypes2(String token, String securityTypes, int loginType, final Callback2<String> callback) {
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().chargeAuthTypes(token, securityTypes, loginType + "");
        httpRequest2.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                String msg = JsonUtils.getString(jsonObject, "msg");
                if ("A00000".equals(code) && dataObject != null) {
                    if (callback != null) {
                        callback.onSuccess(dataObject.toString());
                    }
                } else {
                    if (callback != null) {
                        // Server refusals, including A00000 without data, report the server's
                        // message; network failures below report "".
                        callback.onFailed(msg);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                if (callback != null) {
                    callback.onFailed("");
                }
            }
        });
        PassportBridge.getDataApi().request(httpRequest2);
    }


    /**
     * Sends a verification email; the cookie is included only when someone is logged in, otherwise
     * "" is sent. Returns the URL of the dispatched request.
     */
    public static String sendVerifyEmail2(String email, Callback2<Void> callback) {
        String cookieqencry = PassportBridge.isLoggedIn() ? PassportUtil.getCookieQencry() : "";
        HttpRequest2<JSONObject> httpRequest2 = PassportBridge.getHttpApi().sendVerifyEmail(16, cookieqencry, email);
        httpRequest2.setCallback(new ApiResultCallback(callback));
        PassportBridge.getDataApi().request(httpRequest2);
        return httpRequest2.getUrl();
    }

    public static void verifyCenterInit2(String phone, String areaCode, Callback2<VerifyCenterInitResult> callback) {
        // The phone number is encrypted and packed with the area code into a JSON string sent as a
        // single parameter.
        JSONObject param = new JSONObject();
        String paramStr = "";
        try {
            param.put("cellphoneNumber", PasswordEncryptor.encrypt(phone));
            param.put("areaCode", areaCode);
            paramStr = param.toString();
        } catch (JSONException e) {
            PassportLog.logFormat("PassportApi", "verifyCenterInit:%s", e.getMessage());
        }
        // Uses a millisecond timestamp, the current refresh token from RenvaNoManager and the
        // device info; the answer is parsed into VerifyCenterInitResult.
        HttpRequest2<VerifyCenterInitResult> request = PassportBridge.getHttpApi().verifyCenterInit(System.currentTimeMillis(), paramStr,
                PBUtils.getQiyiId(), PassportBridge.getLoginApi().getAgentType(),
                "android_native", RenvaNoManager.getInstance().getRefreshToken(), DeviceUtils2.getDeviceInfo(PassportBridge.getContext()));
        request.setParser(new VerifyCenterInitParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Sends a verify-center email code; callback must be non-null, and it gets onSuccess for
     * A00000, onFailed with the code and message otherwise, or onNetworkError.
     */
    public static void verifyCenterSendEmailCode2(String email, String refreshToken, SimpleCallback callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifyCenterSendEmailCode(System.currentTimeMillis(), PBUtils.getQiyiId(),
                PassportBridge.getLoginApi().getAgentType(), email, refreshToken,
                DeviceUtils2.getDeviceInfo(PassportBridge.getContext()), "android_native");
        // A User-Agent header is attached explicitly to this request.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", PsdkUtils.getUserAgent());
        request.setHeaders(headers);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else {
                    String msg = jsonObject.optString("msg");
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object object) {
                callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Sends a verify-center SMS for the encrypted phone and area code, packed as in
     * verifyCenterInit2; callback must be non-null.
     */
    public static void verifyCenterSendSmsV22(String phone, String type, String refreshToken, String areaCode, LoginCallback callback) {
        String paramStr = "";
        JSONObject param = new JSONObject();
        try {
            param.put("cellphoneNumber", PasswordEncryptor.encrypt(phone));
            param.put("areaCode", areaCode);
            paramStr = param.toString();
        } catch (JSONException e) {
            PassportLog.logFormat("PassportApi", "verifyCenterSendSmsV2:%s", e.getMessage());
        }
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifyCenterSendSmsV2(System.currentTimeMillis(), PBUtils.getQiyiId(),
                PassportBridge.getLoginApi().getAgentType(), type, refreshToken, DeviceUtils2.getDeviceInfo(PassportBridge.getContext()),
                "android_native", paramStr);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                } else if("B00023".equals(code)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(data != null && data.has("secondToken")) {
                        String secondToken = data.optString("secondToken");
                        if (!PBUtils.isEmpty(secondToken)) {
                            // The secondToken replaces RenvaNoManager's refresh token before the
                            // callback runs, so verifyCenterVerify2, requestInitPageAction and
                            // verifyCenterInit2 called afterwards send the new value.
                            RenvaNoManager.getInstance().setRefreshToken(secondToken);
                            callback.onSecondToken(code, msg);
                            return;
                        }
                    }
                    callback.onFailed(code, msg);
                } else{
                    callback.onFailed(code, msg);
                }
            }

            @Override
            public void onFailed(Object object) {
                callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /** The same request for the inspection pages' callback: success, failure and network error pass through. */
    public static void verifyCenterSendSmsV22(String phone, String type, String refreshToken, String areaCode,
            InspectSendSmsCallback callback) {
        // Both success methods of LoginCallback are mapped to the same onSuccess of the inspection
        // callback.
        verifyCenterSendSmsV22(phone, type, refreshToken, areaCode, new LoginCallback() {
            @Override
            public void onSuccessWithData(String userId, String token) {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Checks an SMS auth code for the current user; the refresh token and wf auth code are read
     * from RenvaNoManager at call time, so a secondToken stored by verifyCenterSendSmsV22 is used.
     */
    public static void verifyCenterVerify2(String authCode, SimpleCallback callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifyCenterVerify(System.currentTimeMillis(), PBUtils.getQiyiId(),
                PassportUtil.getUserId2(), authCode, PassportBridge.getLoginApi().getAgentType(),
                "android_native", RenvaNoManager.getInstance().getRefreshToken(),RenvaNoManager.getInstance().getWfAuthCode(),
                DeviceUtils2.getDeviceInfo(PassportBridge.getContext()));
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                    return;
                }
                String msg = jsonObject.optString("msg");
                callback.onFailed(code, msg);
            }

            @Override
            public void onFailed(Object object) {
                callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * The up-SMS page's status check in verify-center mode: asks whether the message from the
     * (encrypted) phone has arrived; A00000 is success, another code a failure with its message.
     */
    public static void requestInitPageAction(String encryptedPhone, final SimpleCallback callback) {
        // Sends the same refresh token, wf auth code and device info as verifyCenterVerify2, but
        // with the encrypted phone in place of the user id and auth code.
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifyCenterVerifyUpSms(System.currentTimeMillis(),
                PBUtils.getQiyiId(), encryptedPhone, PassportBridge.getLoginApi().getAgentType(), "android_native",
                RenvaNoManager.getInstance().getRefreshToken(), RenvaNoManager.getInstance().getWfAuthCode(),
                DeviceUtils2.getDeviceInfo(PassportBridge.getContext()));
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                if ("A00000".equals(code)) {
                    callback.onSuccess();
                    return;
                }
                callback.onFailed(code, jsonObject.optString("msg"));
            }

            @Override
            public void onFailed(Object object) {
                callback.onNetworkError();
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * SMS login, registering the phone when it has no account: the answer's authcookie and whether
     * the account is new go to onSuccess. P00807 (a further token check, the login protection)
     * hands the token that check keeps to onLoginProtect; P00180 and P00182 reach onFailed as
     * "code#message", other refusals as their message.
     */
    public static void loginOrRegisterBySms(int requestType, String areaCode, String phone, String authCode,
                                            final LoginOrRegisterCallback callback) {
        // Delegates to app.login2.LoginManager, which is not the LoginManager imported at the top;
        // the trailing "" is passed through as its last argument.
        app.login2.LoginManager.getInstance().smsLoginOrRegister2(requestType, areaCode, phone, authCode, new CheckCallback() {
            @Override
            public void onCheck(String authcookie, boolean isNewUser) {
                callback.onSuccess(authcookie, isNewUser);
            }

            @Override
            public void onFailed(String code, String message) {
                if ("P00807".equals(code)) {
                    // The login-protect token is read from AccountInfoHolder only when the failure
                    // arrives, so it is whatever value that holder has at that moment.
                    callback.onLoginProtect(AccountInfoHolder.getInstance().getOnLoginToken());
                } else if ("P00180".equals(code) || "P00182".equals(code)) {
                    // The code is prefixed to the message, e.g. code P00180 with message "m"
                    // reaches the callback as "P00180#m", so the receiver can split the code back
                    // out.
                    callback.onFailed(code + "#" + message);
                } else {
                    callback.onFailed(message);
                }
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        }, "");
    }

    /**
     * Logs in with the authcookie of an SMS login (fetching the user's info); on success the area
     * code is kept as the logged-in user's.
     */
    public static void loginByAuth(final String areaCode, String phone, String authcookie, final SimpleCallback callback) {
        // Hands the authcookie to PassportBridge.requestWithTag with true and the "psms" tag; the
        // result comes back through the SimpleCallback below.
        PassportBridge.requestWithTag(authcookie, true, "psms", new SimpleCallback() {
            @Override
            public void onSuccess() {
                // The user id and area code are saved only if the bridge reports a logged-in user
                // after success; onSuccess is passed on in either case.
                if (PassportBridge.isLoggedIn()) {
                    String userId = PassportBridge.getCurrentUser().getLoginResponse().getUserId();
                    // The latest-login id is set before the area is saved for that same id.
                    PassportPrefs.setLatestLoginUserId(userId);
                    PassportPrefs.saveLoginUserArea(userId, areaCode);
                }
                callback.onSuccess();
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }

            @Override
            public void onFailed(String code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * Asks for the strange-login state with the current cookie and returns the request's URL;
     * callback gets onSuccess only for A00000 with ablogin 1 or 2.
     */
    public static String verifyStrangeLogin2(SimpleCallback callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().verifyStrangeLogin("ablogin", PassportUtil.getCookieQencry(), "1");
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null && "A00000".equals(jsonObject.optString("code")) && jsonObject.has("data")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(data != null && data.has("ablogin")) {
                        // ablogin falls back to -1 if it is not an int, which reaches no callback.
                        int ablogin = data.optInt("ablogin", -1);
                        if(ablogin == 1 || ablogin == 2) {
                            callback.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                // A failed request is only logged; callback is not told about it.
                PassportLog.log("PassportApi", "verifyStrangeLogin failed");
            }
        });
        PassportBridge.getDataApi().request(request);
        return request.getUrl();
    }

    /**
     * Switches to one of the phone's accounts (token from the multi-account list). The answer goes
     * to events as (code, msg, authcookie): the authcookie on success, the code and message
     * otherwise (P00606 asks for the SMS check), all null on a network failure.
     */
    public static void switchMultiAccount2(String token, final passport.multiaccount.MultiAccountEvents events) {
        // events is registered before the request is sent, so answerMultiAccount can later confirm
        // that it is still the current listener.
        LoginManager.getInstance().registerMultiAccountCallback(events);
        // The cookie is sent only while logged in, otherwise "".
        String cookie = PassportBridge.isLoggedIn() ? PassportUtil.getCookieQencry() : "";
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().multiAccountSwitch(token, cookie);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.log("PassportApi", " multiAccountSwitch result is : " + data);
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");
                // authcookie stays null unless the code is A00000, so a refusal reports its code
                // and message with a null authcookie.
                String authcookie = null;
                if ("A00000".equals(code)) {
                    authcookie = JsonUtils.getString(JsonUtils.getJSONObject(data, "data"), "authcookie");
                }
                answerMultiAccount(events, code, msg, authcookie);
            }

            @Override
            public void onFailed(Object data) {
                PassportLog.log("PassportApi", " multiAccountSwitch failed : " + data);
                // A network failure answers with code, msg and authcookie all null.
                answerMultiAccount(events, null, null, null);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /** Answers events only while it is still the page waiting for the switch. */
    private static void answerMultiAccount(passport.multiaccount.MultiAccountEvents events, String code, String msg, String authcookie) {
        // Only the events object currently registered in LoginManager is answered. For example, if
        // switch A registers eA and switch B then registers eB before A's answer arrives, A's
        // answer finds eB registered and is dropped.
        if (events != null && LoginManager.getInstance().getMultiAccountCallback() == events) {
            // Unregistering before the answer means each registration is answered at most once.
            LoginManager.getInstance().unregisterMultiAccountCallback(events);
            events.onVerifyRequired(code, msg, authcookie);
        }
    }

    /**
     * The SMS check of a multi-account switch: callback gets the authcookie (a String) to log in
     * with, or the server's message (a String) on a refusal, or the failure object of the network.
     */
    public static void multiAccountSmsLogin2(String token, String smsCode, String areaCode, String phone, final Callback2 callback) {
        // Sends the switch token with the SMS code, area code and phone, plus a fixed 1; the raw
        // Callback2 receives plain objects.
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi().multiAccountSmsLogin(token, smsCode, areaCode, phone, 1);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportLog.log("PassportApi", " multiAccountSmsLogin result is : " + data);
                String code = JsonUtils.getString(data, "code");
                // The answer is logged even when there is no callback; the code is checked only
                // when one exists.
                if (callback == null) {
                    return;
                }
                if ("A00000".equals(code)) {
                    // A00000 passes the authcookie from data; any other code passes the server's
                    // msg as a String.
                    callback.onSuccess(JsonUtils.getString(JsonUtils.getJSONObject(data, "data"), "authcookie"));
                } else {
                    callback.onFailed(JsonUtils.getString(data, "msg"));
                }
            }

            @Override
            public void onFailed(Object data) {
                if (callback != null) {
                    // Network failures pass the transport's failure object through unchanged.
                    callback.onFailed(data);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }
}
