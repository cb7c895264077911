package app.user2;

import callback6.ActionCallback;
import app.util8.AppUtils;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;

public class UserInfoUtil {
    public static boolean phoneLoaded;
    public static boolean vipLoaded;
    /** Whether the one-tap (carrier) login and the WeChat login may be offered to pay; off unless the host turns them on. */
    public static boolean quickLoginEnabled;
    public static boolean wxLoginEnabled;

    public static String getUserId() {
        return PayBaseInfoUtils.getEmail();
    }

    public static String getUserName() {
        return PayBaseInfoUtils.getUserId();
    }

    public static boolean isLogin() {
        return PayBaseInfoUtils.isLogin();
    }

    public static String getUserIcon() {
        return PayBaseInfoUtils.getUserName3();
    }

    public static String getPhoneNumber() {
        return PayBaseInfoUtils.getUserPhone2();
    }

    /**
     * Only 10 or 11 character numbers give a tail, the last four characters, so 13800001234 gives
     * 1234; other lengths give an empty string.
     */
    public static String getPhoneTail() {
        String phone = getPhoneNumber();
        if (AppUtils.isNullOrEmpty(phone)) {
            return "";
        }
        if (phone.length() == 11 || phone.length() == 10) {
            return phone.substring(phone.length() - 4);
        }
        return "";
    }

    /** A signed-in user without a phone must bind one before paying. */
    public static boolean needVerify() {
        return isLogin() && AppUtils.isNullOrEmpty(getPhoneNumber());
    }

    public static boolean isVip() {
        return VipInfoUtils.isVipSuspended2();
    }

    public static void clearUserCache() {
        VipInfoUtils.updateUserInfoAfterPay2();
    }

    /**
     * The flag is cleared first and the load is requested only when logged in, so a logged-out
     * user keeps it false.
     */
    public static void refreshPhoneStatus() {
        phoneLoaded = false;
        if (isLogin()) {
            VipInfoUtils.requestWithCallback(new ActionCallback() {
                @Override
                public void onFailed(String error) {
                    phoneLoaded = false;
                }

                @Override
                public void onSuccess(String data) {
                    phoneLoaded = true;
                }
            });
        }
    }

    /**
     * Logged-out users get vipLoaded false at once; otherwise the flag follows the callback result.
     */
    public static void refreshVipStatus() {
        if (isLogin()) {
            VipInfoUtils.refreshWithCallback(new ActionCallback() {
                @Override
                public void onFailed(String error) {
                    vipLoaded = false;
                }

                @Override
                public void onSuccess(String data) {
                    vipLoaded = true;
                }
            });
        } else {
            vipLoaded = false;
        }
    }
}
