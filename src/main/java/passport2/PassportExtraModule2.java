/*
 * Implements account operations for the passport layer: device-lock checks, queries of which
 * profile fields are still hidden, profile updates, QQ and WeChat authorization, and changes to
 * the user's avatar and nickname. Many methods forward to a remote API with a Callback2 and relay
 * its onSuccess/onFailed to the caller's Callback. The QQ and WeChat flows share one shape. Each
 * starts the external authorization, then either returns the raw authorization fields as JSON or
 * fetches the third-party profile through requestThirdPartyInfo. The ThirdPartyInfoCallback that
 * handles that profile may call back into modifyUserInfo. Successful profile edits save an edited
 * UserInfo through PassportBridge.saveUser and set the matching PassportPrefs hidden flag to
 * false.
 */
package passport2;


import com.velreren.video.child.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.iqiyi.passportsdk.login.AuthLoginHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.LoginResultCallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUserUtils;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.third.QQAuthActivity;
import com.iqiyi.pui.util.PBUIHelper;

import java.lang.ref.SoftReference;

import account.profile.edit.LiteSelfInfoHelper;
import app.login2.AccountInfoHolder;
import app.login3.AuthLoginRequest;
import app.passport.editinfo.AvatarUploader;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import http3.Callback2;
import login.callback.TokenCallback;
import mdevice.MdeviceCache;
import passport.PassportBindHelper;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import thirdauth.AuthCallbackHolder;
import resource.ids.ResStrings;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

/**
 * Abstract, so it is used through a concrete subclass; its package-private helpers notifySuccess,
 * notifyFailure and modifyUserInfo are also called from ThirdPartyInfoCallback in the same
 * package.
 */
public abstract class PassportExtraModule2 extends PassportExtraModule3 {
    /**
     * Answers from MdeviceCache when it already holds master info; otherwise it fetches device
     * info and reports masterInfo.bindState. Every other outcome, including a request failure,
     * calls onFail(null).
     */
    @Override
    public void isMdevice(final Callback callback) {
        if (MdeviceCache.getInstance().getMdeviceInfo() != null && MdeviceCache.getInstance().getMdeviceInfo().masterInfo != null) {
            callback.onSuccess(MdeviceCache.getInstance().getMdeviceInfo().masterInfo.bindState);
        } else {
            MdeviceApiNew.getMdeviceInfo(new Callback2<MdeviceInfoNew>() {
                @Override
                public void onFailed(Object o) {
                    callback.onFail(null);
                }

                @Override
                public void onSuccess(MdeviceInfoNew mdeviceInfo) {
                    // Only a response whose deviceId equals "A00000" is cached. It is cached
                    // before masterInfo is checked, so a matching response without masterInfo
                    // still replaces the cache entry but yields onFail.
                    if (mdeviceInfo != null && "A00000".equals(mdeviceInfo.deviceId)) {
                        MdeviceCache.getInstance().setMdeviceInfo(mdeviceInfo);
                        if (mdeviceInfo.masterInfo != null) {
                            callback.onSuccess(MdeviceCache.getInstance().getMdeviceInfo().masterInfo.bindState);
                        } else {
                            callback.onFail(null);
                        }
                    } else {
                        callback.onFail(null);
                    }
                }
            });
        }

    }

    /**
     * Installs a login-result listener on the LoginManager singleton. After forwarding the result
     * to the optional callback, it unsets itself, so later logins do not reach this caller.
     */
    protected void awaitLoginResult(final Callback callback) {
        LoginManager.getInstance().setLoginResultCallback(new LoginResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
                LoginManager.getInstance().setLoginResultCallback(null);
            }
        });
    }

    /**
     * The is*Default queries return the PassportPrefs hidden flag for one profile field. The icon
     * and nickname edit paths below set their flags back to false after a successful change.
     */
    @Override
    public boolean isBirthDefault() {
        return PassportPrefs.isBirthdayHidden();
    }

    @Override
    public boolean isGenderDefault() {
        return PassportPrefs.isGenderHidden();
    }

    @Override
    public boolean isIconDefault() {
        return PassportPrefs.isIconHidden();
    }

    @Override
    public boolean isIntroDefault() {
        return PassportPrefs.isSelfIntroHidden();
    }

    @Override
    public boolean isNameDefault() {
        return PassportPrefs.isNickHidden();
    }

    @Override
    public boolean isProvinceOrCityDefault() {
        // Province and city count as one field: if either is hidden, the field reports as default.
        return PassportPrefs.isProvinceHidden() || PassportPrefs.isCityHidden();
    }

    /**
     * When self-info editing is enabled, registers awaitLoginResult so the caller later hears the
     * login result, then opens the lite account screen. When editing is disabled, the caller gets
     * onSuccess(null) at once. On that branch the callback is called without a null check, so it
     * must not be null.
     */
    protected void launchLiteAccount(PassportExBean passportExBean, Callback callback) {
        if (LiteSelfInfoHelper.isSelfInfoEnabled()) {
            awaitLoginResult(callback);
            String key_title = "";
            String key_rpage = "";
            String key_block = "";
            String key_rseat = "";
            boolean landscape = false;
            // With no bean, the screen opens with empty title and tracking strings in portrait. A
            // bean without a bundle gives null strings and false flags instead.
            if (passportExBean != null) {
                key_title = passportExBean.bundle != null ? passportExBean.bundle.getString("psdk_key_title") : null;
                key_rpage = passportExBean.bundle != null ? passportExBean.bundle.getString("rpage") : null;
                key_block = passportExBean.bundle != null ? passportExBean.bundle.getString("block") : null;
                key_rseat = passportExBean.bundle != null ? passportExBean.bundle.getString("rseat") : null;
                boolean isJumpDefaultNick = passportExBean.bundle != null && passportExBean.bundle.getBoolean("pskd_key_jump_default_nick");
                boolean isShareToPaopao = passportExBean.bundle != null && passportExBean.bundle.getBoolean("psdk_key_lite_jump_from_paopao");
                landscape = passportExBean.bundle != null && passportExBean.bundle.getBoolean("key_landscape", false);
                // These two flags go to the AccountInfoHolder singleton, not to the screen. They
                // are left untouched when no bean is given.
                AccountInfoHolder.getInstance().setJumpDefaultNick(isJumpDefaultNick);
                AccountInfoHolder.getInstance().setJumpFromPaopao(isShareToPaopao);
            }
            LiteAccountActivity
                    .show(PassportBridge.getContext(), landscape, key_title, 34, key_rpage, key_block, key_rseat, true);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * Relays the remote update result; a null callback is allowed and simply drops it.
     */
    @Override
    public void updateUserData(final String nickname, final String gender, final String birthday,
                               final String province, final String city, final String intro, final Callback<String> callback) {
        PassportExtraApi.updateUserDataNew(nickname, gender, birthday, province, city, intro, new Callback2<String>() {
            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onFail(o);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });

    }

    /**
     * Unlike updateUserData, this calls the caller's callback without a null check, so a callback
     * is required.
     */
    @Override
    public void updatePersonalInfo(final String nickname, final String gender, final String birthday,
                                   final String province, final String city, final String intro, final Callback<String> callback) {
        PassportExtraApi.updatePersonalInfoPaopao(nickname, gender, birthday, province, city, intro, new Callback2<String>() {
            @Override
            public void onFailed(Object o) {
                callback.onFail(o);
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The callback is required here as well, since both paths call it unchecked.
     */
    @Override
    public void getCityList(final Callback<JSONObject> callback) {
        PassportExtraApi.getCityList(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject citysObjs) {
                callback.onSuccess(citysObjs);
            }

            @Override
            public void onFailed(Object obj) {
                callback.onFail(obj);
            }
        });
    }

    /**
     * The opt-token and authorization methods delegate directly to AuthLoginHelper, passing the
     * caller's callback through unchanged.
     */
    @Override
    public void doOptLogin(String optToken, Callback callback) {

        AuthLoginHelper.doOptLogin(optToken, callback);
    }

    @Override
    public void doOPTLoginDirect(String optToken, Callback callback) {

        AuthLoginHelper.doOptLoginDirect(optToken, callback);
    }

    @Override
    public void onAuthorizationResult(int status, Callback callback) {

        AuthLoginHelper.onAuthorizationResult(status, callback);
    }

    @Override
            /*
             * 判断是否需要授权登录
             */ public boolean ifgoAuthrization(String url) {

        return AuthLoginHelper.needAuthorization(url);
    }


    /**
     * Relays the raw status string from MdeviceApiNew; a null callback is tolerated on both paths.
     */
    @Override
    public void getDeviceProtectStatus(final Callback callback) {
        MdeviceApiNew.getDeviceProtectStatus(new Callback2<String>() {
            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onFail(o);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Parks the callback in MdeviceCache before opening the account screen with argument 43, so a
     * value reported through that cache later reaches the caller. Only a success path is wired; no
     * failure is forwarded.
     */
    @Override
    public void openMainDevice(Callback<String> callback) {
        MdeviceCache.getInstance().setOpenMainDeviceCallback(s -> {
            if (callback != null) {
                callback.onSuccess(s);
            }
        });
        PBUIHelper.toAccountActivity(PassportBridge.getContext(), 43);
    }

    /**
     * Relays the contact import result; a null callback is tolerated on both paths.
     */
    @Override
    public void importContacts(String contactStr, final Callback callback) {
        PassportExtraApi.importContacts(contactStr, new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (callback != null) {
                    callback.onFail(obj);
                }
            }

            ;
        });
    }

    /**
     * Starts QQ authorization in profile mode (returnAuthResult false). The profile is then
     * fetched, and modifyUser decides whether it is applied to the account or returned as JSON.
     */
    private void startQqLogin(Callback<String> callback, boolean modifyUser) {
        startQqAuth(callback, false, modifyUser);
    }

    /**
     * Shared by both QQ routes. A null bundle means failure. In profile mode the user sees the
     * failure toast and the caller gets its text through onFail. In raw mode there is no toast and
     * the caller gets onFail(""). Otherwise the four bundle fields are either packed into JSON or
     * used to request type-4 profile info.
     */
    private void handleQqResult(Bundle bundle, boolean returnAuthResult, Callback<String> callback, boolean modifyUser) {
        if (bundle == null) {
            String tipMsg = returnAuthResult ? "" : PassportBridge.getContext().getString(R.string.authFailedTip);
            if (!returnAuthResult) {
                ToastUtils.show(PassportBridge.getContext(), tipMsg);
            }
            notifyFailure(callback, tipMsg);
            return;
        }
        String openId = bundle.getString("uid");
        String token = bundle.getString("access_token");
        String expires = bundle.getString("expires_in");
        String payToken = bundle.getString("pay_token");
        if (returnAuthResult) {
            // A null field value makes put drop that key, so a missing pay_token is simply absent
            // from the JSON rather than stored as null.
            JSONObject authResultJson = new JSONObject();
            try {
                authResultJson.put("uid", openId);
                authResultJson.put("access_token", token);
                authResultJson.put("expires_in", expires);
                authResultJson.put("pay_token", payToken);
            } catch (JSONException e) {
                ExceptionLogger.log(e);
            }
            String toJson = String.valueOf(authResultJson);
            PassportLog.log("passport_extraModule", "obtainInfoFromQQ");
            notifySuccess(callback, toJson);
        } else {
            // The QQ uid is passed as openId together with the token, and the code stays empty;
            // the WeChat path does the opposite and passes only a code.
            requestThirdPartyInfo(4, openId, token, "", modifyUser, callback);
        }
    }

    /**
     * Picks one of two QQ routes. When checkQqLocalLogin() is true, it parks the result handler in
     * AuthCallbackHolder and starts QQAuthActivity; the handler runs only if that holder's
     * callback is later invoked. Otherwise it asks the SDK login API to authorize and handles the
     * returned bundle directly.
     */
    private void startQqAuth(Callback<String> callback, boolean returnAuthResult, boolean modifyUser) {
        if (PassportHelper.checkQqLocalLogin()) {
            AuthCallbackHolder.getInstance().callback = (bundle) -> {
                handleQqResult(bundle, returnAuthResult, callback, modifyUser);
            };

            Intent intent = new Intent(PassportBridge.getContext(), QQAuthActivity.class);
            // NEW_TASK is required because the activity is started from PassportBridge's Context
            // rather than from a known Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportBridge.getContext().startActivity(intent);
        } else {
            PassportBridge.getConfigApi().getSdkLoginApi().authQq(PassportBridge.getContext(), new Callback2<Bundle>() {
                @Override
                public void onFailed(Object obj) {
                    // Same failure handling as a null bundle in handleQqResult: a toast and its
                    // text in profile mode, an empty message in raw mode.
                    String tipMsg = returnAuthResult ? "" : PassportBridge.getContext().getString(R.string.authFailedTip);
                    if (!returnAuthResult) {
                        ToastUtils.show(PassportBridge.getContext(), tipMsg);
                    }
                    notifyFailure(callback, tipMsg);
                }

                @Override
                public void onSuccess(Bundle bundle) {
                    handleQqResult(bundle, returnAuthResult, callback, modifyUser);
                }
            });
        }
    }

    /**
     * importInfoFromQQ applies the QQ profile to the account, getInfoFromQQ only returns it as
     * JSON, and obtainQqAuthInfo returns the raw token fields.
     */
    @Override
    public void importInfoFromQQ(Callback<String> callback) {
        startQqLogin(callback, true);
    }

    @Override
    public void getInfoFromQQ(Callback<String> callback) {
        startQqLogin(callback, false);
    }

    @Override
    public void obtainQqAuthInfo(Callback<String> callback) {
        startQqAuth(callback, true, false);
    }

    /**
     * Falls back to the bridge context, then requires a logged-in user and a usable context. Type
     * 1 goes to PassportBindHelper.authWechatBind, type 2 to bindByCloudConfig, and any other type
     * fails with "wrong type".
     */
    @Override
    public void bindThirdPartyInfo(Context context, int type, final Callback<String> callback) {
        if (context == null) {
            context = PassportBridge.getContext();
        }
        if (!PassportBridge.isLoggedIn() || context == null) {
            if (callback != null) {
                callback.onFail("not login or context is null");
            }
            return;
        }
        if (type == 1) {
            PassportBindHelper.authWechatBind(context, callback);
        } else if (type == 2) {
            PassportBindHelper.bindByCloudConfig(context, callback);
        } else {
            if (callback != null) {
                callback.onFail("wrong type");
            }
        }
    }

    /**
     * Sends the new icon URL to the server. On success it clears the icon-hidden flag, stores the
     * URL on the user object and saves it, then reports an empty string. On failure it records
     * nickname as pending in LoginManager and reports the error. That nickname is null when called
     * from modifyUserIcon.
     */
    private void modifyIcon(String icon, final String nickname, final Callback<String> callback) {
        PassportExtraApi.modify_icon(icon, new Callback2<Void>() {
            @Override
            public void onFailed(Object obj) {
                LoginManager.getInstance().setPendingNickname(nickname);
                if (obj instanceof String) {
                    String exceptionText = (String) obj;
                    // Errors starting with "P00181" carry a message after '#', so "P00181#text" is
                    // reported as "text". Without a '#', indexOf returns -1 and the whole string
                    // is kept.
                    if (exceptionText.startsWith("P00181")) {
                        String result = exceptionText.substring(exceptionText.indexOf("#") + 1);
                        notifyFailure(callback, result);
                        return;
                    }
                }
                notifyFailure(callback, obj);
            }

            @Override
            public void onSuccess(Void v) {
                PassportPrefs.setIconHidden(false);
                // The object from getUserInfoCopy is edited and then passed to saveUser to persist
                // the new icon.
                UserInfo userinfoCopy = PassportBridge.getUserInfoCopy();
                userinfoCopy.getLoginResponse().icon = icon;
                PassportBridge.saveUser(userinfoCopy);
                notifySuccess(callback, "");
            }
        });

    }

    /**
     * QQ passes openId and token with type 4, and WeChat passes only a code with type 29.
     * ThirdPartyInfoCallback handles the reply, with this module as host.
     */
    private void requestThirdPartyInfo(int type, String openId, String token, String code, final boolean modify, final Callback<String> callback) {
        PassportExtraApi.thirdExtInfo(type, openId, token, code, new ThirdPartyInfoCallback(this, callback, type, modify));
    }

    @Override
    public void loginAndBind(String address, Callback callback) {
    }

    @Override
    public void customLogin(Bundle bundle, final Callback callback) {
    }

    /**
     * Reports a status string through the callback. It sends "P90" for a negative freeze time,
     * "P91" inside the freeze window, "P92" when the lite screen is launched, and "P93" when
     * self-info editing is off. The bean and its bundle must be non-null. A missing
     * psdk_key_freeze_time reads as 0, which skips the window check.
     */
    @Override
    public void checkNeedModifySelfInfo(PassportExBean passportExBean, final Callback<String> callback) {
        int freezeTime = passportExBean.bundle.getInt("psdk_key_freeze_time");
        long now = System.currentTimeMillis();
        if (freezeTime < 0) {
            deliverSuccess(callback, "P90");
            return;
        }
        boolean skipModifyInfo = false;
        if (freezeTime > 0) {
            // freezeTime is in hours. For example, 2 gives a window of 2 * 3600 * 1000 = 7,200,000
            // ms since the last recorded check time.
            if (now - PsdkUserUtils.getLastSelfInfoCheckTime() <= freezeTime * 3600 * 1000L) {
                skipModifyInfo = true;
            }
        }
        if (skipModifyInfo) {
            deliverSuccess(callback, "P91");
            return;
        }
        // "P92" is sent before launchLiteAccount, whose login listener may deliver the login
        // result to the same callback later. The check time is recorded only on this branch, so
        // the window restarts only when the screen is actually shown.
        if (LiteSelfInfoHelper.isSelfInfoEnabled()) {
            deliverSuccess(callback, "P92");
            PsdkUserUtils.setLastSelfInfoCheckTime(now);
            LoginManager.getInstance().setShowSelfInfoGuide(false);
            launchLiteAccount(passportExBean, callback);
        } else {
            deliverSuccess(callback, "P93");
        }
    }

    /**
     * Opens the lite account screen directly, without any freeze-time checks.
     */
    @Override
    public void checkIfNeedGuidForPaopaoAndCallback(PassportExBean passportExBean, final Callback<Void> callback) {
        launchLiteAccount(passportExBean, callback);
    }

    /**
     * Null-tolerant success helper; notifySuccess forwards to it.
     */
    private static void deliverSuccess(final Callback callback, final String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void ott_token_bind(String token, Callback callback) {
        AuthLoginHelper.ottTokenBind(token, callback);
    }

    @Override
    public void baiduBind(Bundle bundle, final Callback<PassportExBean> callback) {
    }


    /**
     * importInfoFromWx applies the WeChat profile to the account, getInfoFromWx returns it as
     * JSON, and obtainWxAuthInfo returns the raw code and error fields.
     */
    @Override
    public void importInfoFromWx(Callback<String> callback) {
        startWxAuth(callback, false, true);
    }

    @Override
    public void getInfoFromWx(Callback<String> callback) {
        startWxAuth(callback, false, false);
    }

    @Override
    public void obtainWxAuthInfo(Callback<String> callback) {
        startWxAuth(callback, true, false);
    }

    /**
     * Runs only when logged in and checkEmuiProperty() is false. It fetches an opt token with
     * argument 1, sends a pingback, then hands the token to the SDK login API. A token failure is
     * only logged. The else-branch log is also written when the user is simply logged out.
     */
    @Override
    public void sendBaiduAtoken() {
        if (PassportBridge.isLoggedIn() && !PBUtils.checkEmuiProperty()) {
            AuthLoginRequest.fetchOptToken(1, new TokenCallback() {
                @Override
                public void onFail() {
                    PassportLog.log("sendBaiduAtoken", "generate_opt onFail");
                }

                @Override
                public void onGetToken(String s) {
                    PingbackSender.sendPassportPingback("token_tobd", "");
                    PassportLog.log("sendBaiduAtoken", "调用了SapiAccountManager.getInstance().getAccountService().setIqiyiAccessToken");
                    PassportBridge.getConfigApi().getSdkLoginApi().setIqiyiAccessToken(s);
                }
            });
        } else {
            PassportLog.log("sendBaiduAtoken", "华为手机不调generate_opt接口");
        }
    }

    /**
     * Requires the auth cookie, uploads the image at path, and extracts the picture URL from the
     * response. An empty URL fails. A URL equal to the current icon succeeds with null and changes
     * nothing. Otherwise modifyIcon stores it, with no pending nickname.
     */
    @Override
    public void modifyUserIcon(String path, final Callback<String> callback) {
        String authcookie = PassportUtil.getCookieQencry();
        if (PBUtils.isNullOrEmpty(authcookie)) {
            PassportLog.log("passportModule", "authCookie is null");
            notifyFailure(callback, "authCookie is null, need login");
            return;
        }
        AvatarUploader.uploadAvatar(path, authcookie, new Callback2<JSONObject>() {
            @Override
            public void onFailed(Object obj) {
                // Upload failures reach the caller with a null payload; the upload's own error
                // object is not passed on.
                notifyFailure(callback, null);
            }

            @Override
            public void onSuccess(JSONObject uri) {
                String iconUrl = AvatarUploader.parsePicUrl(String.valueOf(uri));
                if (PBUtils.isNullOrEmpty(iconUrl)) {
                    notifyFailure(callback, "upload failed");
                    PassportLog.log("passportModule", "upload return iconUrl is empth");
                } else if (iconUrl.equals(PassportBridge.getCurrentUser().getLoginResponse().icon)) {
                    notifySuccess(callback, null);
                    PassportLog.log("passportModule", "iconUrl is the same with the user");
                } else {
                    modifyIcon(iconUrl, null, callback);
                }
            }
        });
    }

    /**
     * Rejects an empty name and succeeds at once when the name equals the current one; otherwise
     * it sends the name to the server. On a "success" reply, the new name is saved and the
     * nickname-hidden flag is cleared. An empty reply fails with "". Any other reply fails with
     * its own text, minus a "P00181…#" prefix as in modifyIcon.
     */
    @Override
    public void modifyUsername(String nickname, final Callback<String> callback) {
        if (PBUtils.isNullOrEmpty(nickname)) {
            notifyFailure(callback, "userName is null");
            return;
        }
        final String newNickname = nickname;
        if (nickname.equals(PassportBridge.getCurrentUser().getLoginResponse().uname)) {
            notifySuccess(callback, "");
            PassportLog.log("passportModule", "userName is equal with the User");
            return;
        }
        PassportExtraApi.updateUserName(nickname, new Callback2<String>() {
            @Override
            public void onFailed(Object o) {
                // The attempted name is kept as pending in LoginManager only when the request
                // itself fails, not when the server replies with an error text.
                LoginManager.getInstance().setPendingNickname(newNickname);
                notifyFailure(callback, o);
            }

            @Override
            public void onSuccess(String setNickName) {
                if (PBUtils.isNullOrEmpty(setNickName)) {
                    notifyFailure(callback, "");
                    return;
                }
                // Only the exact reply "success" counts; any other non-empty text is treated as an
                // error message.
                if ("success".equals(setNickName)) {
                    UserInfo userinfoCopy = PassportBridge.getUserInfoCopy();
                    userinfoCopy.getLoginResponse().uname = newNickname;
                    PassportPrefs.setNickHidden(false);
                    PassportBridge.saveUser(userinfoCopy);
                    notifySuccess(callback, "");
                } else {
                    if (setNickName.startsWith("P00181")) {
                        setNickName = setNickName.substring(setNickName.indexOf("#") + 1);
                    }
                    notifyFailure(callback, setNickName);
                }
            }
        });
    }

    /**
     * Applies a third-party icon and nickname to the current user, treating an empty value as
     * unchanged. If both differ, the icon goes first and modifyUsername runs on its success. If
     * neither differs, it succeeds at once with "". If only one differs, only that one is sent.
     * Example: icon "" and nickname "newName" while the current name is "oldName" takes the
     * nickname-only branch.
     */
    final void modifyUserInfo(String iconUrl, String nickName, Callback<String> callback) {
        final Callback<String> finalCallback = callback;
        UserInfo.LoginResponse response = PassportBridge.getCurrentUser().getLoginResponse();
        boolean isIconTheSame = PBUtils.isNullOrEmpty(iconUrl) || iconUrl.equals(response.icon);
        boolean isNickNameTheSame = PBUtils.isNullOrEmpty(nickName) || nickName.equals(response.uname);
        if (!isIconTheSame && !isNickNameTheSame) {
            final String newNickname = nickName;
            final String newIcon = iconUrl;
            // A failure changing the icon records the nickname as pending and stops here, so the
            // new name is never sent.
            modifyIcon(newIcon, newNickname, new Callback<String>() {
                @Override
                public void onFail(Object o) {
                    LoginManager.getInstance().setPendingNickname(newNickname);
                    notifyFailure(finalCallback, o);
                }

                @Override
                public void onSuccess(String result) {
                    // modifyIcon's own success path has already set this flag to false before this
                    // adapter runs.
                    PassportPrefs.setIconHidden(false);
                    modifyUsername(newNickname, finalCallback);
                }
            });
        } else if (isIconTheSame && isNickNameTheSame) { // everyThing is TheSame
            notifySuccess(finalCallback, "");
        } else if (isIconTheSame) {
            modifyUsername(nickName, finalCallback);
        } else {
            modifyIcon(iconUrl, nickName, finalCallback);
        }

    }

    /**
     * Registers the receiver for the WeChat code broadcast before starting WeChat authorization,
     * so a reply cannot arrive before anyone listens.
     */
    private void startWxAuth(Callback<String> callback, boolean returnAuthResult, boolean modifyUser) {
        GetWxCodeReceiver getWxCodeReceiver = new GetWxCodeReceiver(callback, returnAuthResult, modifyUser);
        IntentFilter mLoginBCFilter = new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE");
        LocalBroadcastManager.getInstance(PassportBridge.getContext()).registerReceiver(getWxCodeReceiver, mLoginBCFilter);
        boolean startWxAuth = PassportHelper.authFromWechat();
        // If WeChat could not be launched, the receiver is unregistered and the caller is told
        // right away.
        if (!startWxAuth) {
            LocalBroadcastManager.getInstance(PassportBridge.getContext()).unregisterReceiver(getWxCodeReceiver);
            if (callback != null) {
                callback.onFail(null);
            }
        }
        PassportLog.log("passport_extraModule", "obtainInfoFromWx, authResult : " + startWxAuth);
    }

    /**
     * Package-private so ThirdPartyInfoCallback can reply through the same null-tolerant helpers
     * as this module.
     */
    static void notifySuccess(Callback<String> callback, String result) {
        // 通知回调接口
        deliverSuccess(callback, result);
    }

    /**
     * Does nothing when the callback is null, including one cleared from GetWxCodeReceiver's
     * SoftReference.
     */
    static void notifyFailure(Callback<String> callback, Object o) {
        if (callback != null) {
            callback.onFail(o);
        }
    }

    /**
     * Holds the caller's callback only through a SoftReference. If the garbage collector clears it
     * before WeChat replies, get() returns null and the notify helpers drop the result. It is an
     * inner class so it can call requestThirdPartyInfo on the module.
     */
    private class GetWxCodeReceiver extends BroadcastReceiver {
        SoftReference<Callback<String>> callbackSoftReference;
        boolean returnAuthResult;
        boolean modifyUser;

        GetWxCodeReceiver(Callback<String> callback, boolean returnAuthResult, boolean modifyUser) {
            callbackSoftReference = new SoftReference<>(callback);
            this.returnAuthResult = returnAuthResult;
            this.modifyUser = modifyUser;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering before any processing means the receiver handles at most one
            // broadcast, whatever happens below.
            LocalBroadcastManager.getInstance(PassportBridge.getContext()).unregisterReceiver(this);
            if (intent != null) {
                String wxCode = intent.getStringExtra("code");
                String wxErrorCode = intent.getStringExtra("wx_error_code");
                String wxErrorMsg = intent.getStringExtra("wx_error_msg");
                // Raw mode returns here even without a code. Null extras are left out of the JSON,
                // so an intent carrying none of them yields "{}".
                if (returnAuthResult) {
                    JSONObject authResultJson = new JSONObject();
                    try {
                        authResultJson.put("code", wxCode);
                        authResultJson.put("wx_error_code", wxErrorCode);
                        authResultJson.put("wx_error_msg", wxErrorMsg);
                    } catch (JSONException e) {
                        ExceptionLogger.log(e);
                    }
                    String toJson = String.valueOf(authResultJson);
                    PassportLog.log("passport_extraModule", "obtain wxAuthInfo  Success");
                    notifySuccess(callbackSoftReference.get(), toJson);
                    return;
                } else if (!PBUtils.isNullOrEmpty(wxCode)) {
                    PassportLog.log("passport_extraModule", "GetWxCodeReceiver got wxCode");
                    requestThirdPartyInfo(29, "", "", wxCode, modifyUser, callbackSoftReference.get());
                    return;
                }
            }
            PassportLog.log("passport_extraModule", "intent is null or wxCode is null");
            // Raw mode reports even this failure as onSuccess with an empty string, while profile
            // mode shows the failure toast and calls onFail with its text.
            if (returnAuthResult) {
                PassportLog.log("passport_extraModule","obtain wxAuthInfo failed");
                notifySuccess(callbackSoftReference.get(), "");
            } else {
                String tipMsg = PassportBridge.getContext().getString(R.string.authFailedTip);
                ToastUtils.show(PassportBridge.getContext(), tipMsg);
                notifyFailure(callbackSoftReference.get(), tipMsg);
            }
        }
    }
}
