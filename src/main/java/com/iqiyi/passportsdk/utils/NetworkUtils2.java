package com.iqiyi.passportsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.basecore.utils.NetWorkTypeUtils;

/**
 * Helpers of the passport's third-party and account pages: names and pingback seats of the
 * third-party login types, the calling app of a page, the local copy of the user's profile.
 */
public class NetworkUtils2 {

    /** The action tag that the one-tap (operator) login gives to the user info request. */
    private static final String SILENT_LOGIN_TAG = "pmobile";

    private NetworkUtils2() {
    }

    /** value, or defaultValue when value is null. */
    public static String nullToDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * The name of the third party of a login type (1 Baidu, 2 Weibo, 4 QQ, 5 Alipay, 22 Huawei,
     * 28 Facebook, 29 WeChat, 30 Xiaomi, 32 Google), "" for any other type.
     */
    public static String getBType(int loginType) {
        switch (loginType) {
            case 1:
                return "baidu";
            case 2:
                return "weibo";
            case 4:
                return "qq";
            case 5:
                return "zhifubao";
            case 22:
                return "huawei";
            case 28:
                return "facebook";
            case 29:
                return "weixin";
            case 30:
                return "xiaomi";
            case 32:
                return "google";
            default:
                return "";
        }
    }

    /** The pingback seat of the "go to third-party login" click of a login type, "" if none. */
    public static String getRseatByLoginType(int loginType) {
        switch (loginType) {
            case 1:
                return "ol_go_bd";
            case 2:
                return "ol_go_wb";
            case 4:
                return "ol_go_qq";
            case 5:
                return "ol_go_zfb";
            case 22:
                return "ol_go_hw";
            case 28:
                return "ol_go_fb";
            case 29:
                return "ol_go_wx";
            case 30:
                return "ol_go_xm";
            case 32:
                return "ol_go_gg";
            default:
                return "";
        }
    }

    /** The action tag of the one-tap operator login, passed on with its user info request. */
    public static String getPerformance() {
        return SILENT_LOGIN_TAG;
    }

    /** The finger type check is skipped while there is no network. */
    public static boolean shouldSkipFingerUpdate() {
        return !NetWorkTypeUtils.isNetAvailable(Passport.getApplicationContext());
    }

    /**
     * Whether another screen of the app stands under activity in its task, so that finishing
     * activity leaves the user in the app.
     */
    public static boolean isPageOpened(Activity activity) {
        return activity != null && !activity.isTaskRoot();
    }

    /**
     * The package of the app that started activity for a result, else the referrer's package, or
     * "" when neither is known.
     */
    public static String getCallingPackageName(Activity activity) {
        if (activity == null) {
            return "";
        }
        String callingPackage = activity.getCallingPackage();
        if (TextUtils.isEmpty(callingPackage) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = activity.getReferrer();
            if (referrer != null && "android-app".equals(referrer.getScheme())) {
                callingPackage = referrer.getHost();
            }
        }
        return callingPackage == null ? "" : callingPackage;
    }

    /**
     * After the server took the new profile: writes the given fields into the current user's login
     * response and saves the user. A null or empty field keeps its old value.
     */
    public static void saveUserInfo(String nickname, String gender, String birthday, String province,
            String city, String selfIntro) {
        UserInfo user = Passport.cloneUserInfo();
        UserInfo.LoginResponse response = user.getLoginResponse();
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(nickname)) {
            response.uname = nickname;
        }
        if (!TextUtils.isEmpty(gender)) {
            response.gender = gender;
        }
        if (!TextUtils.isEmpty(birthday)) {
            response.birthday = birthday;
        }
        if (!TextUtils.isEmpty(province)) {
            response.province = province;
        }
        if (!TextUtils.isEmpty(city)) {
            response.city = city;
        }
        if (!TextUtils.isEmpty(selfIntro)) {
            response.self_intro = selfIntro;
        }
        Passport.setCurrentUser(user);
    }
}
