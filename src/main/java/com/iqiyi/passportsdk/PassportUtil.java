package com.iqiyi.passportsdk;

import android.os.Handler;
import android.os.Looper;

import app.passport2.PassportBridge;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The passport user's facts as the account pages read them: while someone is logged in, from the
 * server's answer about them; after a logout, the account they used last (kept on the logged-out
 * user). Values that are not there read as "".
 */
public class PassportUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PassportUtil() {
    }

    /** The current user, logged in or not. */
    public static UserInfo getUserInfo() {
        return PassportBridge.getCurrentUser();
    }

    private static UserInfo.LoginResponse loggedInResponse() {
        UserInfo user = getUserInfo();
        if (user == null || user.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
            return null;
        }
        return user.getLoginResponse();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getUserId() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response == null ? "" : orEmpty(response.getUserId());
    }

    public static String getUserName() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response == null ? "" : orEmpty(response.uname);
    }

    public static String getUserIcon() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response == null ? "" : orEmpty(response.icon);
    }

    public static String getUserPhone() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response == null ? "" : orEmpty(response.phone);
    }

    public static String getUserPhoneAreaCode() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response == null ? "" : orEmpty(response.area_code);
    }

    public static String getUserEmail() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response == null ? "" : orEmpty(response.email);
    }

    /** The auth cookie of the login. */
    public static String getAuthcookie() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response == null ? "" : orEmpty(response.cookie_qencry);
    }

    /** Whether the logged-in user's e-mail is activated. */
    public static boolean isEmailActivite() {
        UserInfo.LoginResponse response = loggedInResponse();
        return response != null && "1".equals(response.activated);
    }

    /** The phone number of the account used last, kept after logout. */
    public static String getUserPhoneWhenLogout() {
        UserInfo user = getUserInfo();
        return user == null ? "" : orEmpty(user.getUserPhoneNum());
    }

    /** The id of the user logged in last, kept after logout. */
    public static String getLastUserIdWhenLogout() {
        UserInfo user = getUserInfo();
        if (user == null || user.getLoginResponse() == null) {
            return "";
        }
        return orEmpty(user.getLoginResponse().getUserId());
    }

    /** How the user logged in last (0 phone and sms code, 30 Xiaomi, a sns type's login_type ...). */
    private static volatile int loginType;

    /** Records the way of the login that just succeeded. */
    public static void setLoginType(int type) {
        loginType = type;
    }

    public static int getLoginType() {
        return loginType;
    }

    /** The account's verification state (1: the user still has to verify, e.g. bind a phone). */
    public static int getVerificationState() {
        return app.login2.LoginManager.getInstance().getVerificationState();
    }

    /** Runs task on the main thread: at once when already there, else posted. */
    public static void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
