/*
 * Wraps account-related passport requests as static helpers that report through caller callbacks.
 * Most methods read the encrypted login cookie from PassportUtil and build an HttpRequest2 through
 * PassportBridge.getApi. They then attach an adapter that reads the response "code" and map the
 * result onto the caller's callback. The request is dispatched through
 * PassportBridge.getDataApi().request or sendToPassport. Shared state lives outside the class:
 * lottery tokens in UserPrefs, bind and unbind tokens in static BindInfo fields, and the province
 * and city caches that getCityList checks. The only ordering link is that
 * refreshAuthForLotteryH5Page takes a refresh token as an argument, and authForLotteryH5Page
 * stores one under passport_refresh_token.
 */
package org.velreren.android.video.ui.account.extraapi;

import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;
import com.iqiyi.passportsdk.iface.IPassportApi;
import com.iqiyi.passportsdk.login.QrTokenLoginParser;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.NetworkUtils2;

import app.passport.finger.NetworkResultCallback;
import app.passport.finger.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import http3.HttpRequest2;
import http3.Callback2;

import app.passport2.PassportUtil;
import app.passport2.PassportBridge;

import passport.parser.ResultMessageParser;

import passport.util.FingerPrintHelper;
import passport.util.PBUtils;
import passport.util.DeviceUtils2;
import passport.util.PassportLog;

import app.user3.UserPrefs;

import passport.http.PasswordEncryptor;

import passport.callback.ApiResultCallback;
import passport.parser.RawStringParser;
import passport.parser.NickNameParser;

/**
 * Static-only holder. Results arrive through the passed callbacks, and every method that returns a
 * String returns the request URL rather than a result.
 */
public class PassportExtraApi {

    /**
     * Only ott_token_bind logs with this tag in the shown code.
     */
    private static final String TAG = "PassportExtraApi";

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private PassportExtraApi() {
    }

    /**
     * Sent together with createSecret() as the first two arguments of both lottery token requests.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Returns the same constant on every call; it is passed alongside APP_KEY.
     */
    private static String createSecret() {
        return "YOUR_APP_SECRET";
    }

    /**
     * Exchanges the login cookie and device id for lottery tokens, stores them, and passes the
     * access token on. A transport failure becomes onNetworkError, and any other non-success
     * outcome becomes onFailed(code, msg).
     */
    public static void authForLotteryH5Page(final NetworkResultCallback<String> callback) {
        String authCode = PassportUtil.getCookieQencry();
        String deviceId = DeviceUtils2.getDeviceId(PassportBridge.getContext());
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                authForLotteryH5Page(APP_KEY, createSecret(), deviceId, authCode);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object object) {
                if (null != callback)
                    callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                // Success needs both code A00000 and a data object. For example, {"code":"A00000"}
                // with no data falls through to onFailed("A00000", msg), where msg is "" if absent
                // because optString defaults to empty.
                if("A00000".equals(code)) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if(jsonData != null) {
                        String accessToken = jsonData.optString("access_token");
                        // optLong yields 0 when expires_in is missing, and that 0 is stored as is.
                        long time = jsonData.optLong("expires_in");
                        String refreshToken = jsonData.optString("refresh_token");

                        // All four values go to the same preference file under fixed keys, and the
                        // refresh path overwrites the same keys. The save time is the local wall
                        // clock at store time, kept next to expires_in.
                        UserPrefs.putLong("passport_expires_in", time, "com.iqiyi.passportsdk.SharedPreferences");
                        UserPrefs.putStringWithType("passport_refresh_token", refreshToken, "com.iqiyi.passportsdk.SharedPreferences");
                        UserPrefs.putStringWithType("passport_access_token", accessToken, "com.iqiyi.passportsdk.SharedPreferences");
                        UserPrefs.putLong("passport_save_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        if(null!=callback)
                            callback.onSuccess(accessToken);
                        // Returning here stops the onFailed call below from also firing after a
                        // success.
                        return;
                    }
                }
                if(null!=callback)
                    callback.onFailed(code,msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Trades a refresh token for new tokens, sending the literal grant value "refresh_token". Code
     * checks, storage keys and callback mapping match authForLotteryH5Page.
     */
    public static void refreshAuthForLotteryH5Page(String refreshToken,final NetworkResultCallback<String> callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                refreshTokenForLotteryH5Page(APP_KEY,createSecret(),"refresh_token",refreshToken);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object object) {
                if(null!=callback)
                    callback.onNetworkError();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                if("A00000".equals(code)) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if(jsonData != null) {
                        String accessToken = jsonData.optString("access_token");
                        // This path reads key expiresIn, while the first-auth path reads
                        // expires_in; a missing key stores 0.
                        long time = jsonData.optLong("expiresIn");
                        String refreshToken = jsonData.optString("refresh_token");

                        UserPrefs.putLong("passport_expires_in", time, "com.iqiyi.passportsdk.SharedPreferences");
                        // Replaces the stored refresh token with the one in the response; an
                        // absent field stores "".
                        UserPrefs.putStringWithType("passport_refresh_token", refreshToken, "com.iqiyi.passportsdk.SharedPreferences");
                        UserPrefs.putStringWithType("passport_access_token", accessToken, "com.iqiyi.passportsdk.SharedPreferences");
                        UserPrefs.putLong("passport_save_time", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        if(null!=callback)
                            callback.onSuccess(accessToken);
                        return;
                    }
                }

                if(null!=callback)
                    callback.onFailed(code,msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Fetches the user's third-party bindings as a list of BindInfo. A transport failure reports
     * onFailed(null), and a non-success code or a non-array data reports onFailed(msg).
     */
    public static void getSnsBindInfo(final Callback2<List<BindInfo>> callback) {
        String auth_cookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                getSnsBindInfo(auth_cookie);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if (null != callback)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                String msg = data.optString("msg");

                if ("A00000".equals(code)) {
                    // A missing or non-array data falls through to onFailed(msg). An empty array
                    // still succeeds with an empty list.
                    JSONArray array = data.optJSONArray("data");
                    if (array != null) {
                        List<BindInfo> bindInfos = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = JsonUtils.getObjectAt(array, i);
                            BindInfo info = new BindInfo();
                            // Fields missing from an entry default to 0, false and "" through the
                            // opt getters.
                            info.type = object.optInt("type");
                            info.isBind = object.optBoolean("isBind");
                            info.nickname = object.optString("nickname");
                            bindInfos.add(info);
                        }
                        if (null != callback)
                            callback.onSuccess(bindInfos);
                        return;
                    }
                }
                if (null != callback)
                    callback.onFailed(msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Sends a phone number with the cookie and forwards the whole response as a JSON string.
     * Unlike most methods here, iCallback is called without a null check.
     */
    public static String importContacts(String phone, final Callback2<String> iCallback) {
        String authcookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                importContacts(authcookie, phone);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object o) {
                iCallback.onFailed(o);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    iCallback.onSuccess(json.toString());
                } else {
                    // Routing a null body through this adapter's own onFailed makes the caller see
                    // onFailed(null), the same shape as a transport failure.
                    onFailed(null);
                }
            }
        });
        PassportBridge.getDataApi().request(request);
        // The URL is read after dispatch and returned to the caller; the response still arrives
        // later through the callback.
        return  request.getUrl();
    }

    /**
     * Changes the avatar. Response handling is delegated to ApiResultCallback wrapping the
     * caller's callback, and the request goes out via sendToPassport instead of the data API. The
     * request method takes userType before locationLarge, the reverse of this method's parameter
     * order.
     */
    public static String modifyUserIcon(String imagePath2d, String imagePath3d, String locationLarge, int userType, final Callback2<Void> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class)
                .modify_icon(authCookie,imagePath2d,imagePath3d,userType,locationLarge);
        request.sendToPassport(new ApiResultCallback(callback));
        return request.getUrl();
    }

    /**
     * Single-image variant: sends imagePath as the 2D path, empty 3D path and location, and
     * userType 0.
     */
    public static String modify_icon(String imagePath, final Callback2<Void> callback) {
        return modifyUserIcon(imagePath,"","", 0, callback);
    }

    /**
     * Confirms a QR-code login using the secret, cookie, device id and device fingerprint.
     * QrTokenLoginParser turns the response into a Result, and the caller's callback is attached
     * directly, so no code check happens here.
     */
    public static void qrTokenLogin(String secret, final Callback2<QrTokenLoginParser.Result> callback) {
        String authcookie = PassportUtil.getCookieQencry();
        HttpRequest2<QrTokenLoginParser.Result> request = PassportBridge.getApi(IPassportExtraApi.class).qrTokenLogin(secret, authcookie,
                DeviceUtils2.getDeviceId(PassportBridge.getContext()),
                FingerPrintHelper.getDeviceFingerprint());
        request.setCacheMode(2000);
        // setParser returns the request, which lets setCallback chain on it; the parser must be
        // set so the callback receives a Result instead of raw data.
        request.setParser(new QrTokenLoginParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Forwards requestBody unchanged with cookie, device id and fingerprint. Success calls
     * onSuccess() with no data, a transport failure calls onNetworkError, and any other code calls
     * onFailed(code, msg).
     */
    public static void ott_token_bind(String requestBody, final SimpleCallback callback) {
        String authcookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).ott_token_bind(
                requestBody,
                authcookie,
                DeviceUtils2.getDeviceId(PassportBridge.getContext()),
                FingerPrintHelper.getDeviceFingerprint()
        );
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The full response is logged before any parsing, including failure responses.
                PassportLog.log(TAG, "ott_token_bind result is : " + jsonObject);
                String code = JsonUtils.getString(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                if ("A00000".equals(code)) {
                    if (null != callback)
                        callback.onSuccess();
                    return;
                }

                if (null != callback)
                    callback.onFailed(code, msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Fetches extended profile data for a third-party account and hands back the response's data
     * object on success. The constant "1" and the login API's agent type are sent along.
     */
    public static void thirdExtInfo(int snsType, String snsid, String sns_access_token, String key, final Callback2<JSONObject> callback) {
        // type 29 with an SDK code is resolved through the WeChat lookup
        if (snsType == 29 && !PBUtils.isEmpty(key)) {
            getWeiXinUserInfo(key, callback);
            return;
        }
        String authcookie = PassportUtil.getCookieQencry();
        // snsType is turned into a string by concatenation, so 29 becomes "29".
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                thirdExtInfo(authcookie, snsType + "", "1", snsid, sns_access_token, key, PassportBridge.getLoginApi().getAgentType());
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if (null != callback)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");

                if ("A00000".equals(code)) {
                    if (null != callback)
                        callback.onSuccess(JsonUtils.getObject(data, "data"));
                    return;
                }
                if (null != callback)
                    callback.onFailed(msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Uses IPassportApi rather than IPassportExtraApi, but maps results exactly like thirdExtInfo.
     * Callers of thirdExtInfo therefore see the same callback shape whichever path runs.
     */
    public static void getWeiXinUserInfo(String sdkCode, final Callback2<JSONObject> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportApi.class).
                getWxInfoBySdkCode(authCookie, "1", PassportBridge.getLoginApi().getAgentType(), sdkCode);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if (null != callback)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = JsonUtils.getString(data, "code");
                String msg = JsonUtils.getString(data, "msg");

                if ("A00000".equals(code)) {
                    if (null != callback)
                        callback.onSuccess(JsonUtils.getObject(data, "data"));
                    return;
                }
                if (null != callback)
                    callback.onFailed(msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Binds a third-party account. There are three outcomes: onSuccess(true) on A00000,
     * onSuccess(false) on P00704 with a token saved, and onFailed(msg) otherwise. A transport
     * failure gives onFailed(null).
     */
    public static void snsBind(int snsType, String snsId, String sns_access_token, String snsSession, String snsName, final Callback2<Boolean> callback) {
        String authcookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                snsBind(authcookie, snsType + "", snsId, sns_access_token, snsSession, snsName, PassportBridge.getLoginApi().getAgentType());
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if (null != callback)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                String msg = data.optString("msg");

                if ("A00000".equals(code)) {
                    if (null != callback)
                        callback.onSuccess(true);
                    return;
                } else if("P00704".equals(code)) {
                    // The token goes into static BindInfo.sBindToken, shared process-wide, so each
                    // P00704 reply overwrites the last one. If data is missing, the old token
                    // stays, yet onSuccess(false) still fires.
                    JSONObject jsonObject = data.optJSONObject("data");
                    if (jsonObject != null) {
                        BindInfo.sBindToken = jsonObject.optString("token");
                    }

                    if (null != callback)
                        callback.onSuccess(false);
                    return;
                }

                if (null != callback)
                    callback.onFailed(msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Unbinds a third-party account, mirroring snsBind. Code P00703 stores BindInfo.sUnBindToken
     * and reports onSuccess(false); other failures report onFailed(msg).
     */
    public static void snsUnBind(int snsType, final Callback2<Boolean> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).snsUnBind(authCookie, snsType + "");
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if (null != callback)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                String msg = data.optString("msg");

                if ("A00000".equals(code)) {
                    if (null != callback)
                        callback.onSuccess(true);
                    return;
                } else if("P00703".equals(code)) {
                    JSONObject jsonObject = data.optJSONObject("data");
                    if (jsonObject != null) {
                        BindInfo.sUnBindToken = jsonObject.optString("token");
                    }

                    if (null != callback)
                        callback.onSuccess(false);
                    return;
                }

                if (null != callback)
                    callback.onFailed(msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Completes a bind with a verification step. mobileSafe is encrypted with PasswordEncryptor
     * before sending, and the ints are stringified. The request order is cookie, snsType,
     * encrypted phone, bindType, "1", snsSession, authCode, sign.
     */
    public static void verifyAndBind(int snsType, int bindType, String sign, String authCode, String snsSession, String mobileSafe, final Callback2<Void> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                verifyAndBind(authCookie, snsType + "", PasswordEncryptor.encrypt(mobileSafe), bindType + "", "1", snsSession, authCode, sign);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if (null != callback)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                String msg = data.optString("msg");

                if ("A00000".equals(code)) {
                    if (null != callback) {

                        // Records the new state locally, passing true only when bindType equals
                        // 50. It sits inside the callback null check, so it runs only when a
                        // callback was given.
                        BindInfo.modifyState(snsType, bindType == 50);

                        callback.onSuccess(null);
                    }
                    return;
                }
                if (null != callback)
                    callback.onFailed(msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Updates profile fields in one request. ResultMessageParser turns the response into the
     * String the callback receives, so this method checks no code itself.
     */
    public static String updatePersonalInfo(String name, String sex, String birthday, String location, String address, String sign, final Callback2<String> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<String> request = PassportBridge.getApi(IPassportExtraApi.class).updateInfo(
                authCookie, name, sex, birthday, location, address, sign);
        request.setParser(new ResultMessageParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
        return request.getUrl();
    }

    /**
     * Same request as updatePersonalInfo; the only difference is that NickNameParser produces the
     * callback's String.
     */
    public static String updatePersonalInfoNew(String name, String sex, String birthday, String location, String address, String sign, final Callback2<String> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<String> request = PassportBridge.getApi(IPassportExtraApi.class).updateInfo(
                authCookie, name, sex, birthday, location, address, sign);
        request.setParser(new NickNameParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
        return request.getUrl();
    }

    /**
     * Updates profile fields on a separate endpoint. On success, the sent values are saved locally
     * through NetworkUtils2.saveUserInfo. Transport failures are forwarded with the raw failure
     * object.
     */
    public static void updatePersonalInfoPaopao(String nickname, String gender, String birthday, String province,
            String city, String selfIntro, final Callback2<String> iCallback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                updateInfoPaopao(authCookie, nickname, gender, birthday, province, city, selfIntro);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object object) {
                iCallback.onFailed(object);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = JsonUtils.getString(jsonObject, "code");
                switch (code) {
                    case "A00000":
                        // The callback fires before saveUserInfo runs, so code inside the callback
                        // runs before the local save.
                        iCallback.onSuccess("success");
                        NetworkUtils2.saveUserInfo(nickname, gender, birthday, province, city, selfIntro);
                        break;
                    // This code maps to a fixed local message instead of the server's msg.
                    case "A00006":
                        iCallback.onFailed("输入的昵称或个性签名不合法");
                        break;
                    default:
                        // Uses the server msg when the key exists; otherwise onFailed(null).
                        if (jsonObject.has("msg")) {
                            iCallback.onFailed(JsonUtils.getString(jsonObject, "msg"));
                        } else {
                            iCallback.onFailed(null);
                        }
                }
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Same request as updatePersonalInfoPaopao, but every outcome goes through onSuccess. A
     * transport failure gives "fail", a null body gives null, and anything else gives the raw JSON
     * text, which the caller must inspect. Only code A00000 also saves the values locally.
     */
    public static void updateUserDataNew(String nickname, String gender, String birthday, String province,
            String city, String selfIntro, final Callback2<String> iCallback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                updateInfoPaopao(authCookie, nickname, gender, birthday, province, city, selfIntro);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object object) {
                iCallback.onSuccess("fail");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    iCallback.onSuccess(null);
                    return;
                }
                String code = JsonUtils.getString(jsonObject, "code");
                if ("A00000".equals(code)) {
                    NetworkUtils2.saveUserInfo(nickname, gender, birthday, province, city, selfIntro);
                }
                iCallback.onSuccess(jsonObject.toString());
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Sends only nickname and intro, with empty strings for sex, birthday, location and address.
     * RawStringParser hands the response text to the callback.
     */
    public static String updateNicknameOrIntro(String nickName, String intro, final Callback2<String> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<String> request = PassportBridge.getApi(IPassportExtraApi.class).
                updateInfo(authCookie, nickName, "", "", "", "", intro);
        request.setParser(new RawStringParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
        return request.getUrl();
    }

    /**
     * Builds two JSON strings for the avatar request. For example, imagePath "a.png", imagePath3d
     * "b" and location 3 give keys 2d "a.png", 3d "b" and location "3". userType stays the number
     * 1.
     */
    public static String updateAvatarIcon(String imagePath, String imagePath3d, int location, final Callback2<String> callback) {
        JSONObject loactoinLarge = new JSONObject();
        JsonUtils.put(loactoinLarge, "2d", imagePath);
        JsonUtils.put(loactoinLarge, "3d", imagePath3d);
        // location is stringified by concatenation, while userType below is put as an int.
        JsonUtils.put(loactoinLarge, "location", location + "");

        JSONObject userTypeJson = new JSONObject();
        JsonUtils.put(userTypeJson, "userType", 1);

        HttpRequest2<String> request = PassportBridge.getApi(IPassportExtraApi.class).updateAvatarIcon(PassportUtil.getCookieQencry(),
                loactoinLarge.toString(),
                userTypeJson.toString());
        request.setParser(new ResultMessageParser()).setCallback(callback);
        PassportBridge.getDataApi().request(request);
        return request.getUrl();
    }

    /**
     * Polls a scan-registration order and returns its bizData string. It uses the Callback
     * interface with onFail rather than Callback2.
     */
    public static void queryScanReg(String orderCode, final Callback<String> callback) {

        String networkType = PBUtils.getNetworkType();

        // Any of these conditions makes the method return without sending a request or calling the
        // callback, so the caller gets no signal at all.
        if (!PassportUtil.isInitialized()
                || PBUtils.isEmpty(orderCode)
                || PBUtils.isEmpty(networkType)) {
            return;
        }
        String deviceId = DeviceUtils2.getDeviceId(PassportBridge.getContext());
        String levelPingback = PBUtils.getVipLevel();
        String deviceType = DeviceUtils2.getDeviceType();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class)
                .queryScanReg(deviceId, deviceType, orderCode, networkType, levelPingback);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object object) {
                if (callback != null) {
                    callback.onFail(object);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                // With no callback the response is not parsed at all.
                if (callback == null) {
                    return;
                }

                // This endpoint signals success with code "0", not A00000, and additionally needs
                // a non-empty bizData.
                if ("0".equals(JsonUtils.getString(jsonObject, "code"))) {
                    JSONObject data = JsonUtils.getObject(jsonObject, "data");
                    String bizData = JsonUtils.getString(data, "bizData");

                    if (!PBUtils.isEmpty(bizData)) {
                        callback.onSuccess(bizData);
                        return;
                    }
                }

                // Any other code or an empty bizData reports onFail(null), without the server
                // message.
                callback.onFail(null);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Loads the province and city list. When both static caches are already non-empty, the method
     * calls onSuccess(null) synchronously and sends nothing. Callers must therefore treat null as
     * already loaded. This method never writes those collections itself.
     */
    public static void getCityList(final Callback2<JSONObject> callback) {
        if (!Province.sProvinces.isEmpty() && !City.sCityMap.isEmpty()) {
            callback.onSuccess(null);
            return;
        }

        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                getCityList(authCookie);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if (null != callback)
                    callback.onFailed(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                String msg = data.optString("msg");

                if ("A00000".equals(code)) {
                    if (null != callback)
                        callback.onSuccess(data.optJSONObject("data"));
                    return;
                }
                if (null != callback)
                    callback.onFailed(msg);
            }
        });
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Requests nickname suggestions for the given sex. The caller's callback is attached directly,
     * so it receives the raw response with no code check.
     */
    public static void getNickRecommend(String sex, final Callback2<JSONObject> callback) {
        String authCookie = PassportUtil.getCookieQencry();
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).
                nickRec(authCookie, sex);
        request.setCallback(callback);
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Fetches the pendant list without the login cookie, sending via sendToPassport. On A00000 it
     * passes the data array, which is null if data is missing or not an array.
     */
    public static void queryPendantList(final NetworkResultCallback<JSONArray> callback) {
        PassportBridge.getApi(IPassportExtraApi.class).queryPendantList().sendToPassport(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if(null!=callback) {
                    callback.onNetworkError();
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                String msg = data.optString("msg");

                if ("A00000".equals(code)) {
                    JSONArray array = data.optJSONArray("data");
                    if(null!=callback){
                        callback.onSuccess(array);
                    }
                    return;
                }

                if(null!=callback){
                    callback.onFailed(code,msg);
                }
            }
        });
    }

    /**
     * Fetches pendant parameters with the cookie. A transport failure is reported as onFailed("",
     * "") rather than onNetworkError.
     */
    public static void queryIconPendantConf(final NetworkResultCallback<JSONObject> callback) {
        HttpRequest2<JSONObject> request = PassportBridge.getApi(IPassportExtraApi.class).queryPendantParams(
                PassportUtil.getCookieQencry()
        );
        request.sendToPassport(new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                if(null!=callback) {
                    callback.onFailed("","");
                }
            }

            @Override
            public void onSuccess(JSONObject data) {
                String code = data.optString("code");
                String msg = data.optString("msg");

                JSONObject jsonData = data.optJSONObject("data");

                // Success needs a data object, but the whole response, code and msg included, is
                // passed on rather than jsonData.
                if ("A00000".equals(code) && jsonData!=null) {
                    if(null!=callback) {
                        callback.onSuccess(data);
                    }
                    return;
                }

                if(null!=callback){
                    callback.onFailed(code,msg);
                }
            }
        });
    }

    /**
     * Changes only the nickname through updatePersonalInfo with all other fields empty; the
     * returned URL is discarded.
     */
    public static void updateUserName(String name, final Callback2<String> callback) {
        updatePersonalInfo(name, "", "", "", "", "", callback);
    }

}
