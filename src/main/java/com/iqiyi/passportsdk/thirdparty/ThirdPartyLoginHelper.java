/*
 * Runs the network side of third-party and carrier one-tap logins and turns server result codes
 * into calls on a ThirdPartyLoginCallback. startLogin sends WeChat (type 29) codes to wechatLogin
 * and all other types to requestLogin. Both post a form request through PassportBridge's data API
 * and pass the response code to dispatchLoginResult. On A00000, completeCookieLogin finishes the
 * login with the cookie held in LoginManager's stored login response. silentLogin is a separate
 * carrier path that reports through a SimpleCallback, and startRequest only issues an auth-cookie
 * request for a caller-supplied callback. Shared state lives in the LoginManager,
 * AccountInfoHolder and LoginTokenState singletons.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.NetworkUtils2;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.LoginDataHelper;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;

import app.login2.AccountInfoHolder;
import app.passport2.ConfigHolder;
import app.passport2.PassportBridge;
import config.ConfigInfo;
import http3.Callback2;
import http3.HttpRequest2;
import app.passport.finger.SimpleCallback;
import renvano.AuthCookieInfoRequest;
import renvano.SaveAuthTokenRequest;
import renvano.WeixinCallbackRequest;
import passport2.VipStatusUtil;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTokenState;
import app.pingback6.LoginTrace;
import passport.util.FingerPrintHelper;
import passport.util.NetworkErrorLogger;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import app.login.verify.AuthInfo2;
import app.login.verify.LoginVerifyManager;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyLoginHelper {

    //返回请求的 url
    public static String startRequest(Callback2<JSONObject> callback) {
        // The request object both supplies the URL and acts as the response parser for the
        // HttpRequest2 built below.
        AuthCookieInfoRequest request = new AuthCookieInfoRequest();
        String url = request.getAuthCookieUrl();

        // One retry, no cache. The result arrives later on the supplied callback, so the returned
        // URL is known before any response.
        HttpRequest2 httpRequest = HttpRequest2.create(JSONObject.class).setUrl(url).setParser(request).setRetryCount(1).disableCache().setCallback(callback);

        PassportBridge.getDataApi().request(httpRequest);

        return url;
    }

    public static void silentLogin(String phone, long startReqTime, final SimpleCallback callback) {
        // Captured before the request is sent, so finishLogin receives the value as it was when
        // this login started.
        final String performance = NetworkUtils2.getPerformance();
        ConfigInfo configBean = ConfigHolder.getInstance().getConfig();
        // The SIM operator picks the branch below: 2 builds a CUCC request, 3 builds CTCC, and any
        // other value builds CMCC.
        final int loginType = LoginManager.getInstance().getSimOperator();
        String partner = "";
        String type = "";
        String snote = "";
        String operator;
        String phoneNumber = phone;
        if (loginType == 2) {//联通
            partner = PBUtils.getVariantByEnv(configBean);
            snote = "";
            // For CUCC the type/snote pair depends on the stored auth type. Auth type 1 with a
            // non-empty mobile token sends "MOB" with the token as snote, auth type 2 sends
            // "UNICOM" with an empty snote, and anything else leaves both empty.
            if (AccountInfoHolder.getInstance().getAuthType() == 1 && !PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getMobileToken())) {
                type = "MOB";
                snote = AccountInfoHolder.getInstance().getMobileToken();
            } else if (AccountInfoHolder.getInstance().getAuthType() == 2) {
                type = "UNICOM";
            }
            operator = "CUCC";
            // A non-empty phone number held by AccountInfoHolder wins over the argument. Phone ""
            // uses the stored number, phone A with stored B sends B, and phone A with stored ""
            // keeps A.
            if (PBUtils.isNullOrEmpty(phone)) {
                phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber();
            } else {
                String loginMobile = AccountInfoHolder.getInstance().getPhoneNumber();
                if (!phone.equals(loginMobile) && !PBUtils.isNullOrEmpty(AccountInfoHolder.getInstance().getPhoneNumber())) {
                    phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber();
                }
            }
        } else if (loginType == 3) {
            operator = "CTCC";
            // CTCC sends the configured app id as partner, and CMCC sends the first element of the
            // mobile app info pair.
            partner = configBean.ctccAppId;
        } else {
            operator = "CMCC";
            partner = VipStatusUtil.getMobileAppInfo().first;
        }
        // Only the CUCC branch sets type and snote and may swap the phone. For CTCC and CMCC, type
        // and snote stay empty strings and the caller's phone is sent unchanged.
        HttpRequest2<JSONObject> httpRequest = PassportBridge.getHttpApi().getAuthcookieByMobileTokenNew(phoneNumber, operator, LoginManager.getInstance().getAccessCode(), FingerPrintHelper.getBlankFingerprint(), partner, 1, type, snote);
        httpRequest.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // A null body is treated like a transport failure by routing it to this callback's
                // own onFailed.
                if (object == null) {
                    onFailed(null);
                    return;
                }
                // The operator tag must be read before clear() empties the holder, because both
                // pingback calls below need it.
                final String operatorTag = AccountInfoHolder.getInstance().getOperatorTag();
                AccountInfoHolder.getInstance().clear();
                PassportLog.debug("ThirdpartyLogin", object.toString());
                String code = JsonUtils.readString(object, "code");
                String message = JsonUtils.readString(object, "msg");

                LoginTrace.getInstance().recordLoginResult(code, message, "silent_login.action");

                JSONObject data = JsonUtils.readObject(object, "data");

                // A00000 is the only code that completes login. The authcookie from data goes to
                // finishLogin, and newUser == 1 in data (missing defaults to 0) sets the isMobile
                // flag.
                if ("A00000".equals(code)) {
                    // Elapsed time for the pingback is now minus the caller's startReqTime; for
                    // example, a start of 1000 and a response at 1350 reports 350.
                    PingbackSender.sendMobileLoginPingback(loginType, 4, 0, code, operatorTag, System.currentTimeMillis() - startReqTime);
                    LoginPingback.sendVerifySuccessPingback("");

                    String qencry = JsonUtils.readString(data, "authcookie");
                    String newUser = "newUser";
                    boolean isMobile = JsonUtils.readInt(data, newUser, 0) == 1;

                    finishLogin(qencry, performance, isMobile, callback);
                    return;
                }

                // Before failure is reported, P01118 stores the register token from data, and
                // P02040 hands data to LoginDataHelper together with the holder's phone number and
                // "86".
                if ("P01118".equals(code)) {
                    LoginManager.getInstance().setRegisterToken(JsonUtils.readString(data, "token"));
                } else if ("P02040".equals(code)) {
                    LoginDataHelper.handleResponseData(data, AccountInfoHolder.getInstance().getPhoneNumber(), "86");
                }
                // Every non-A00000 code, including the two above, ends with a failure pingback and
                // then callback.onFailed with the server's code and msg.
                PingbackSender.sendMobileLoginPingback(loginType, 4, 1, code, operatorTag, System.currentTimeMillis() - startReqTime);

                if (callback != null) {
                    callback.onFailed(code, message);
                }

            }

            @Override
            public void onFailed(Object error) {

                NetworkErrorLogger.reportNetworkError("MobileLogin", error, "silent_login.action");
                callback.onNetworkError();
                // The pingback error type is 1 for any transport error and 8 for a socket timeout.
                int errorType = 1;
                if (error instanceof SocketTimeoutException) {
                    errorType = 8;//超时
                }
                PingbackSender.sendMobileLoginPingback(loginType, 4, errorType, "", AccountInfoHolder.getInstance().getOperatorTag(), System.currentTimeMillis() - startReqTime);
                return;
            }
        });


        // The request runs asynchronously, so silentLogin returns before either callback method
        // runs.
        PassportBridge.getDataApi().request(httpRequest);
    }


    // 登录类型 29 走微信回调接口，其余走 sat.action
    public static void startLogin(int loginType, String appId, String accessToken, String code, String expiresIn, String refreshToken, final ThirdPartyLoginCallback callback) {

        // beforeLogin fires synchronously, before either request is built.
        callback.beforeLogin();

        if (loginType == 29) {

            wechatLogin(code, callback);
        } else {

            requestLogin(loginType, appId, accessToken, code, expiresIn, refreshToken, callback);
        }
    }


    public static void requestLogin(int loginType, String appId, String accessToken, String code, String expiresIn, String refreshToken, final ThirdPartyLoginCallback callback) {

        //第三方登录
        String playSourceType = NetworkUtils2.getBType(loginType);
        // The login-source tag derived from the login type is stored on LoginManager before the
        // request, so later steps of the same login can read it.
        LoginManager.getInstance().setBType(playSourceType);

        SaveAuthTokenRequest request = new SaveAuthTokenRequest();
        String url = request.getSaveTokenUrl();
        // The request object builds the form parameters from all the token fields and later parses
        // the body into a LoginResponse.
        Map<String, String> params = request.buildSaveTokenParams(loginType, appId, accessToken, code, expiresIn, refreshToken);

        HttpRequest2 httpRequest = HttpRequest2.create(UserInfo.LoginResponse.class).setUrl(url).setTimeout(1)
                .setFormParams(params).setParser(request).setRetryCount(1).disableCache().setCallback(new Callback2<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        LoginTrace.getInstance().recordLoginResult(response.code, response.msg,"sat.action");
                        // Every parsed response, success or not, goes through dispatchLoginResult
                        // with the original login type.
                        dispatchLoginResult(loginType, response.code, response.msg, callback);
                    }

                    @Override
                    public void onFailed(Object error) {
                        NetworkErrorLogger.reportNetworkError("", error, "sat.action");
                        // Transport errors reach the callback as onFailed with an empty code and
                        // message.
                        callback.onFailed("", "");
                    }
                });
        PassportBridge.getDataApi().request(httpRequest);
    }

    private static void wechatLogin(String code, final ThirdPartyLoginCallback callback) {

        // When PsdkUserUtils.isFastRequest(code) reports true, the request is dropped with only a
        // debug log, and no callback method is called after the beforeLogin from startLogin.
        if (PsdkUserUtils.isFastRequest(code)) {
            PassportLog.debug("ThirdpartyLogin", "wetchat request fast");
            return;
        }
        final WeixinCallbackRequest request = new WeixinCallbackRequest();
        String callbackUrl = request.getCallbackUrl();

        String type = "pwechat";
        // WeChat logins use the fixed tag pwechat rather than one derived from a login type. The
        // token state is primed with the same tag and endpoint before the verify-begin pingback.
        LoginManager.getInstance().setBType(type);
        final LoginTokenState tokenState = LoginTokenState.getInstance();
        tokenState.setVerifyParams("pwechat", "weixin_callback.action");

        LoginPingback.sendVerifyBeginPingback("");

        HttpRequest2 httpRequest = HttpRequest2.create(UserInfo.LoginResponse.class).setUrl(callbackUrl).setTimeout(1)
                .setFormParams(request.buildCallbackParams(code)).setParser(request).setRetryCount(1).disableCache().setCallback(new Callback2<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {

                        // Token state is updated from the response code and message before
                        // dispatch, and the dispatch uses the fixed type 29.
                        tokenState.setMobileAndUid(response.code, response.msg);
                        LoginTrace.getInstance().recordLoginResult(response.code, response.msg, "weixin_callback.action");
                        dispatchLoginResult(29, response.code, response.msg, callback);
                    }

                    @Override
                    public void onFailed(Object error) {
                        NetworkErrorLogger.reportNetworkError("DoWx", error, "weixin_callback.action");
                        callback.onFailed("", "");
                    }
                });
        PassportBridge.getDataApi().request(httpRequest);
    }

    public static void dispatchLoginResult(int loginType, final String code, final String message, final ThirdPartyLoginCallback callback) {

        String playSourceType = NetworkUtils2.getBType(loginType);
        // code must not be null, because a switch on a null String throws NullPointerException.
        // Each case maps one server code, or a pair, to a single callback method, and unknown
        // codes fall to onFailed.
        switch (code) {

            case "A00000": {

                completeCookieLogin(playSourceType, callback);
                break;
            }

            case "P00180":
            case "P00182": {
                LoginPingback.sendLoginFailPingback("ThirdPartyLogin");
                callback.onRemoteSwitchOff(code, message);
                break;
            }
            case "P00801":
                // The message is stored on LoginManager before onNewDevice, so the new-device step
                // can read it.
                LoginManager.getInstance().setNewDeviceMsg(message);
                callback.onNewDevice();
                break;

            case "P00803":
                callback.onNewDeviceH5();
                break;

            case "P00807":
                callback.onMustVerifyPhone();
                break;

            case "P00960":

                // P00960 first tries an account-token step. If LoginVerifyManager needs a second
                // verify and holds an AuthInfo2, the async result decides the outcome and the
                // break below skips the fallback. Otherwise control reaches callback.onFailed with
                // the original code and message.
                LoginVerifyManager verifyManager = LoginVerifyManager.INSTANCE;
                if (verifyManager.needsSecondVerify(code)) {
                    AuthInfo2 authInfo = verifyManager.getAuthInfo();
                    if (authInfo != null) {
                        app.login2.LoginManager.getInstance().acquireTokenForAccount(authInfo, new AuthInfo2.Callback() {

                            @Override
                            public void onSuccess(String qenc) {

                                // On success the stored login response is patched to A00000 with
                                // the new qencry, which completeCookieLogin then reads as
                                // cookie_qencry.
                                UserInfo.LoginResponse response = LoginManager.getInstance().getLoginResponse();

                                if (response != null) {
                                    response.code = "A00000";
                                    response.cookie_qencry = qenc;
                                }

                                completeCookieLogin(playSourceType, callback);
                            }

                            @Override
                            public void onToken(String mobile) {
                                // On a token, the stored response is switched to P00807 and the
                                // token is saved on LoginManager, giving the same
                                // onMustVerifyPhone outcome as a direct P00807.
                                UserInfo.LoginResponse response = LoginManager.getInstance().getLoginResponse();

                                if (response != null) {
                                    response.token = mobile;
                                    response.code = "P00807";
                                }
                                LoginManager.getInstance().setVerifyPhoneToken(mobile);
                                callback.onMustVerifyPhone();
                            }

                            @Override
                            public void onFail(String code, String message2) {
                                // A null or empty message from the token step falls back to the
                                // message of the original P00960 response.
                                callback.onFailed(code, PBUtils.isNullOrEmpty(message2) ? message : message2);
                            }
                        });

                        break;
                    }
                }

                callback.onFailed(code, message);
                break;
            case "P00950":
            case "P00951":
                // Second-verify info is reset to an empty string before the callback is told.
                LoginManager.getInstance().setSecondVerifyInfo("");
                callback.onLoginSecondVerify(code, message);
                break;

            case "P00908":
                callback.onProtect(message);
                break;

            case "P01118":
                callback.onShowRegisterDialog(code, message);
                break;

            default: {
                callback.onFailed(code, message);
                break;
            }
        }
    }

    private static void completeCookieLogin(String playSourceType, final ThirdPartyLoginCallback callback) {
        // Reads cookie_qencry from LoginManager's stored login response, which the A00000 path or
        // the P00960 token patch supplies. Server failures pass their code and message through,
        // and network errors become onFailed with empty strings.
        PassportBridge.requestWithTag(LoginManager.getInstance().getLoginResponse().cookie_qencry, true, playSourceType, new SimpleCallback() {
            @Override
            public void onFailed(String code, String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onNetworkError() {
                callback.onFailed("", "");
            }

            @Override
            public void onSuccess() {
                // After the tagged request succeeds, four optional text fields from LoginManager's
                // earlier login response are copied onto the current user's response. They are
                // copied only when non-empty, so an empty earlier value never overwrites what the
                // new response holds.
                UserInfo.LoginResponse response = PassportBridge.getCurrentUser().getLoginResponse();
                //保留之前登录响应中已有的这些字段
                if (!TextUtils.isEmpty(LoginManager.getInstance().getLoginResponse().choose_content)) {
                    response.choose_content = LoginManager.getInstance().getLoginResponse().choose_content;
                }
                if (!TextUtils.isEmpty(LoginManager.getInstance().getLoginResponse().privilege_content)) {
                    response.privilege_content = LoginManager.getInstance().getLoginResponse().privilege_content;
                }
                if (!TextUtils.isEmpty(LoginManager.getInstance().getLoginResponse().accept_notice)) {
                    response.accept_notice = LoginManager.getInstance().getLoginResponse().accept_notice;
                }
                if (!TextUtils.isEmpty(LoginManager.getInstance().getLoginResponse().bind_type)) {
                    response.bind_type = LoginManager.getInstance().getLoginResponse().bind_type;
                }

                callback.onSuccess();
            }
        });
    }

    private static void finishLogin(String qencry, String performance, boolean isMobile, final SimpleCallback callback) {
        // Adapter: requestFull's three outcomes are forwarded unchanged to the caller's
        // SimpleCallback.
        PassportBridge.requestFull(qencry, true, performance, isMobile, new SimpleCallback() {

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String code, String message) {
                callback.onFailed(code, message);
            }

            @Override
            public void onNetworkError() {
                callback.onNetworkError();
            }
        });
    }

}
