/*
 * Binds third-party accounts to the logged-in user, and reads or updates the user's avatar.
 * Binding goes through PassportExtraApi.snsBind, either with a uid and token from cloud config
 * (type 4) or with a wxCode received by local broadcast (type 29). When the account is not yet
 * bound, sendVcode sends an SMS code, opens the account page and leaves the callback in
 * AccountInfoHolder. fetchAvatarInfo requests avatar data, and buildAvatarInfo merges it with the
 * current login response. Avatar results, and failures sent through notifyFailed, are delivered
 * through PBUtils.postToMain.
 */
package passport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.iqiyi.passportsdk.bean.AvatarInfo;
import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.ThirdAuthUtils;
import app.util6.ToastUtils;

import app.passport.finger.ActionCallback;
import app.passport.finger.RenvaNoManager;

import app.login2.AccountInfoHolder;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import account.login.ui.ThirdLoginChecker;

import http3.Callback2;

import broadcast.LocalBroadcast;

import passport.util.PBUtils;
import passport.util.PassportPrefs;

import com.iqiyi.pui.util.PBUIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

/**
 * 第三方账号绑定
 */
public class PassportBindHelper {


    /**
     * Binds with type 4, using uid, access_token and expires_in from the config JSON and an empty
     * code.
     */
    private static void bindSnsFromJson(final Context context, JSONObject jsonObject, final Callback callback) {
        String uid = JsonUtils.getString(jsonObject, "uid");
        String accessToken = JsonUtils.getString(jsonObject, "access_token");
        String expiresIn = JsonUtils.getString(jsonObject, "expires_in");
        PassportExtraApi.snsBind(4, uid, accessToken, expiresIn, "", new Callback2<Boolean>() {

            @Override
            public void onSuccess(Boolean alreadyBind) {
                if (callback == null) {
                    return;
                }
                // True means the account is already bound, so success is reported at once; false
                // starts SMS verification with page action 50 and vcode action 19.
                if (alreadyBind) {
                    callback.onSuccess("bind success");
                } else {
                    // 开始发送短信，进入绑定流程
                    sendVcode(context, 50, 19, callback);
                }
            }

            @Override
            public void onFailed(Object object) {
                if (callback != null) {
                    callback.onFail(object);
                }
            }
        });
    }

    /**
     * 通过云控配置发起绑定
     */
    public static void bindByCloudConfig(final Context context, final Callback callback) {
        // callback is dereferenced here without a null check, so callers must pass one; the later
        // paths do check it.
        if (!ThirdLoginChecker.canShowQuickLogin(context)) {
            callback.onFail("cloud control close or app not install");
            return;
        }
        ThirdAuthUtils.fetchCloudConfig(new org.velreren.video.module.icommunication.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // Empty data and malformed JSON both go to this anonymous class's own onFail,
                // which forwards null to the caller's callback.
                if (PBUtils.isNullOrEmpty(data)) {
                    onFail(null);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    bindSnsFromJson(context, jsonObject, callback);
                } catch (JSONException e) {
                    onFail(null);
                }
            }

            @Override
            public void onFail(Object object) {
                if (callback != null) {
                    callback.onFail(object);
                }
            }
        });
    }

    private static void bindWithCode(final Context context, String wxCode, final Callback callback) {
        // Type 29 binds by code alone: uid, token and expiry are empty, and wxCode is the last
        // argument.
        PassportExtraApi.snsBind(29, "", "", "", wxCode, new Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean alreadyBind) {
                if (callback == null) {
                    return;
                }

                if (alreadyBind) {
                    callback.onSuccess("bind success");
                } else {
                    // The unbound case first reports the bind token from BindInfo.sBindToken
                    // through onFail, then sends the SMS code with vcode action 18, whose outcome
                    // reaches the same callback.
                    callback.onFail("需要验证手机号:" + BindInfo.sBindToken);
                    // 开始发送短信，进入绑定流程
                    sendVcode(context, 50, 18, callback);
                }
            }

            @Override
            public void onFailed(Object object) {
                if (callback != null) {
                    callback.onFail(object);
                }
            }
        });

    }

    public static void authWechatBind(final Context context, final Callback callback) {
        // As in bindByCloudConfig, callback must be non-null when this check fails.
        if (!ThirdLoginChecker.canShowWxQuickLogin(context)) {
            callback.onFail("cloud control close or app not install");
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context appContext, Intent intent) {
                // The receiver unregisters itself on its first broadcast, so each authWechatBind
                // call handles at most one code reply.
                LocalBroadcast.getInstance(
                        PassportBridge.getContext()).unregisterReceiver(this);
                if (intent != null) {
                    String wxCode = intent.getStringExtra("code");
                    // A null intent or an empty "code" extra falls through to the warning and the
                    // failure below.
                    if (!PBUtils.isNullOrEmpty(wxCode)) {
                        bindWithCode(context, wxCode, callback);
                        return;
                    }
                }
                PassportLog.warning("PassportThirdBindUtil", "intent is null or wxCode is null");
                if (callback != null) {
                    callback.onFail("授权失败");
                }
            }
        };
        // The receiver is registered before the auth request is started; the GET_WX_CODE broadcast
        // carrying "code" completes the flow.
        LocalBroadcast.getInstance(PassportBridge.getContext()).registerReceiver(receiver,
                new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        PassportHelper.authFromWechat();
    }


    /**
     * Gender "0" selects the female default image; any other value, or a null login response,
     * selects the male one.
     */
    private static String getDefaultAvatarUrl(UserInfo.LoginResponse loginInfo) {
        if (loginInfo != null && "0".equals(loginInfo.gender)) {
            return "https://img.example/common/fix/headicons/female-130.png";
        }
        return "https://img.example/common/fix/headicons/male-130.png";
    }

    /**
     * Builds an AvatarInfo from the current login response and the optional avatar_info data, and
     * reports it on the main thread. A logged-out user gets a "logout" failure, and a null
     * callback means nothing is built.
     */
    private static void buildAvatarInfo(Callback<AvatarInfo> callback, JSONObject data) {
        if (callback == null) {
            return;
        }

        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (userInfo == null) {
            notifyAvatarFail(callback, "logout");
            return;
        }
        UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
        if (loginResponse == null) {
            notifyAvatarFail(callback, "logout");
            return;
        }
        AvatarInfo avatarInfo = new AvatarInfo();
        // Any gender other than "0", including null, counts as male.
        boolean isMale = !"0".equals(loginResponse.gender);
        avatarInfo.setMale(isMale);
        // Null data, which every request failure passes, yields just the current icon, with no 3D
        // avatars and no pendant location.
        if (data == null) {
            avatarInfo.setNormalIcon(loginResponse.icon);
            notifyAvatarSuccess(callback, avatarInfo);
            return;
        }
        String origImgUrl = JsonUtils.getString(data, "origImg");
        // The icon is chosen in this order: with no avatarInfoJson and a non-empty icon, the icon;
        // otherwise a non-empty origImg; otherwise, with avatarInfoJson set, the gender default;
        // otherwise the icon as it is. For example, avatarInfoJson set and origImg empty gives the
        // default image for the gender.
        if (PBUtils.isNullOrEmpty(loginResponse.avatarInfoJson) && !PBUtils.isNullOrEmpty(loginResponse.icon)) {
            avatarInfo.setNormalIcon(loginResponse.icon);
        } else if (!PBUtils.isNullOrEmpty(origImgUrl)) {
            avatarInfo.setNormalIcon(origImgUrl);
        } else if (PBUtils.isNullOrEmpty(origImgUrl) && !PBUtils.isNullOrEmpty(loginResponse.avatarInfoJson)) {
            avatarInfo.setNormalIcon(getDefaultAvatarUrl(loginResponse));
        } else {
            avatarInfo.setNormalIcon(loginResponse.icon);
        }
        // find 3D avatars
        JSONArray avatarsArr = JsonUtils.getJSONArray(data, "avatars");
        // Null entries are skipped, and the list is set only when at least one entry was read, so
        // an array of all nulls leaves no list.
        if (avatarsArr != null && avatarsArr.length() > 0) {
            List<AvatarInfo.Selectable3DAvatar> selectable3DAvatar = new ArrayList<>();
            for (int i = 0; i < avatarsArr.length(); i++) {
                JSONObject avatarJsonObj = JsonUtils.getJSONObjectAt(avatarsArr, i);
                if (avatarJsonObj != null) {
                    AvatarInfo.Selectable3DAvatar avatarItem = new AvatarInfo.Selectable3DAvatar();
                    avatarItem.setIcon(JsonUtils.getString(avatarJsonObj, "static_img"));
                    avatarItem.setDynamicIcon(JsonUtils.getString(avatarJsonObj, "dynamic_img"));
                    avatarItem.setTrans2dIcon(JsonUtils.getString(avatarJsonObj, "transparent_img"));
                    selectable3DAvatar.add(avatarItem);
                }
            }
            if (selectable3DAvatar.size() > 0) {
                avatarInfo.setAvatarList(selectable3DAvatar);
            }
        }
        // The location comes from the pendant object, stored as a string inside avatarInfoJson. It
        // is set only when greater than 0, and a JSON error leaves it unset.
        if (!PBUtils.isNullOrEmpty(loginResponse.avatarInfoJson)) {
            try {
                JSONObject avatarInfoJsonObj = new JSONObject(loginResponse.avatarInfoJson);
                String pendant = JsonUtils.getString(avatarInfoJsonObj, "pendant");
                JSONObject pendantJsonObj = new JSONObject(pendant);
                int location = JsonUtils.getInt(pendantJsonObj, "location");
                if (location > 0) {
                    avatarInfo.setLocation(location);
                }
            } catch (JSONException ignore) {
            }
        }
        notifyAvatarSuccess(callback, avatarInfo);
    }

    /**
     * 获取头像信息
     */
    public static void fetchAvatarInfo(final Callback<AvatarInfo> callback) {
        // 首先判断是否已经登陆
        if (!PassportBridge.isLoggedIn()) {
            if (callback != null) {
                callback.onFail("logout");
            }
            return;
        }
        String url = "https://api.example/aggregate/3.0/avatar_info";
        // Every failure here falls back to buildAvatarInfo with null: a non-"0" code, missing
        // data, bad JSON or a failed request. So the caller still gets the current icon, and a
        // failure is reported only as "logout".
        PassportBridge.getConfigApi().getHttpApi().requestGet(url, new Callback<String>() {

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = JsonUtils.getString(jsonObject, "code");
                    JSONObject dataObj = JsonUtils.getJSONObject(jsonObject, "data");
                    if (!"0".equals(code) || dataObj == null) {
                        buildAvatarInfo(callback, null);
                        return;
                    }
                    buildAvatarInfo(callback, dataObj);
                } catch (JSONException e) {
                    buildAvatarInfo(callback, null);
                }
            }

            @Override
            public void onFail(Object object) {
                buildAvatarInfo(callback, null);
            }
        });
    }

    /**
     * Package-private so that AvatarUploadCallback can use it. The failure is posted to the main
     * thread, and a null callback is ignored.
     */
    static void notifyFailed(final Callback2<String> callback, final Object failedData) {
        if (callback == null) {
            return;
        }
        PBUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(failedData);
            }
        });
    }

    private static void notifyAvatarFail(final Callback<AvatarInfo> callback, final Object failedData) {
        if (callback == null) {
            return;
        }
        PBUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onFail(failedData);
            }
        });
    }

    /**
     * As in notifyAvatarFail, delivery is posted to the main thread, so the caller gets the result
     * asynchronously even when buildAvatarInfo ran on that thread.
     */
    private static void notifyAvatarSuccess(final Callback<AvatarInfo> callback, final AvatarInfo avatarInfo) {
        if (callback == null) {
            return;
        }
        PBUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(avatarInfo);
            }
        });
    }

    /**
     * Requests an SMS code for the phone number and area code from PassportUtil, with pageAction
     * as the request type. On success it opens account page 36 with the phone number, area code
     * and pageActionVcode.
     */
    private static void sendVcode(final Context context, int pageAction, final int pageActionVcode, final Callback callback) {
        final String phoneNumber = PassportUtil.getPhone();
        final String areaCode = PassportUtil.getAreaCode();

        RenvaNoManager.getInstance().requestAction(pageAction, phoneNumber, areaCode, new ActionCallback() {
            @Override
            public void onProgressed(Object t) {
                // A progress report is treated as a network failure and passed to the callback.
                failCallback("network error");
            }

            @Override
            public void onCheckFailed(String rspCode, String msg) {
                // A check failure is reported as "sms times limit", whatever the response code.
                failCallback("sms times limit");
            }

            @Override
            public void onFailed(String code, String msg) {
                failCallback(msg);
            }

            @Override
            public void onSuccess() {
                if (context == null) {
                    failCallback("context is null");
                    return;
                }
                ToastUtils.show(context, R.string.psdk_phone_email_register_vcodesuccess);

                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("areaCode", areaCode);
                bundle.putInt("page_action_vcode", pageActionVcode);
                PBUIHelper.toAccountActivity(context, 36, bundle);

                // No success is reported here; the callback is only stored in AccountInfoHolder,
                // along with the flag.
                AccountInfoHolder.getInstance().setFlag(true);
                AccountInfoHolder.getInstance().setResultCallback(callback);
            }

            private void failCallback(Object failedData) {
                if (callback != null) {
                    callback.onFail(failedData);
                }
            }

        });
    }

    /**
     * 上传 origImgUrl 以及选中的 avatarLocalPath
     */
    public static void updateAvatarIcon(String avatarLocalPath, String origImgUrl, final int location, final Callback2<String> callback) {
        // Unlike notifyFailed, these "logout" failures are delivered directly on the calling
        // thread.
        UserInfo userInfo = PassportBridge.getCurrentUser();
        if (userInfo == null) {
            if (callback != null) {
                callback.onFailed("logout");
            }
            return;
        }
        UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
        if (loginResponse == null) {
            if (callback != null) {
                callback.onFailed("logout");
            }
            return;
        }

        // A hidden icon counts as no icon, which skips the original-image upload below.
        String iconUrl = PassportPrefs.isIconHidden() ? "" : loginResponse.icon;

        // With no avatarInfoJson but with an icon, the icon URL is first uploaded as the original
        // image. AvatarUploadCallback then runs the same update on the main thread if the upload's
        // code is "0".
        if (PBUtils.isNullOrEmpty(loginResponse.avatarInfoJson) && !PBUtils.isNullOrEmpty(iconUrl)) {
            // 先上传原头像，成功后再更新头像
            String url = "https://api.example/aggregate/3.0/upload_orig_img?" +
                    "orig_img=" + PBUtils.urlEncode(iconUrl);
            PassportBridge.getConfigApi().getHttpApi().requestGet(url, new AvatarUploadCallback(avatarLocalPath, origImgUrl, location, callback));

        } else {
            // Otherwise the update runs at once with the given arguments.
            PassportExtraApi.updateAvatarIcon(avatarLocalPath, origImgUrl, location, callback);
        }
    }

}
