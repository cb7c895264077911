/*
 * Read-only facade over user and membership state. Each getter forwards to one of four info helper
 * classes, and two methods add logic of their own. getUserHidePhone masks the stored phone number.
 * getLoginTypeName builds a display name for the signed-in account: it prefers the masked number
 * and otherwise uses a localized label chosen by the login-type code. Both return an empty string,
 * never null, when nothing fits, and getLoginTypeName logs and swallows any exception.
 */
package com.iqiyi.basepay.user;

import android.content.Context;

import com.iqiyi.basepay.R;
import com.iqiyi.basepay.api.PayCallback;
import com.iqiyi.basepay.api.utils.PayAutoRenewInfoUtils;
import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import com.iqiyi.basepay.api.utils.PayTwVipInfoUtils;
import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;

/**
 * 用户信息获取工具类
 */
public class UserInfoTools {

    private UserInfoTools() {
    }

    /**
     * 获取用户登录状态
     * @return 是否登录
     */
    public static boolean getUserIsLogin() {
        // The value is forwarded unchanged, and none of these getters cache anything, so each call
        // reads the helper's current state.
        return PayBaseInfoUtils.getUserIsLogin();
    }

    /**
     * 获取用户UID
     * @return uid
     */
    public static String getUID() {
        return PayBaseInfoUtils.getUID();
    }

    /**
     * 获取用户的AuthCookie
     * @return authcookie
     */
    public static String getUserAuthCookie() {
        return PayBaseInfoUtils.getUserAuthCookie();
    }

    /**
     * 获取用户的登录用户名
     * @return 账号
     */
    public static String getUserName() {
        return PayBaseInfoUtils.getUserName();
    }

    /**
     * 获取用户的头像
     * @return 头像
     */
    public static String getUserIcon() {
        return PayVipInfoUtils.getUserIcon();
    }

    /**
     * 获取用户的手机号
     * @return 手机号
     */
    public static String getUserPhone() {
        return PayBaseInfoUtils.getUserPhone();
    }

    /**
     * 是否暂停会员
     * @return
     */
    public static boolean isVipSuspended(){
        return PayVipInfoUtils.isVipSuspended();
    }

    /**
     * 获取用户的登录方式
     * @return 登录类型  1.本平台账号 2.百度、 9.微信、6.支付宝、3.微博、5.QQ、10.小米、7.华为、8.Facebook、11.谷歌、4.人人
     */
    public static int getUserLoginType() {
        return PayVipInfoUtils.getUserLoginType();
    }

    /**
     * 购买结束后更新用户会员信息
     */
    public static void updateUserInfoAfterPay() {
        PayVipInfoUtils.updateUserInfoAfterPay();
    }

    /**
     * 是否是有效用户会员
     * @return
     */
    public static boolean isVipValid() {
        return PayVipInfoUtils.isVipValid();
    }

    /**
     * 获取用户会员等级
     * @return 会员等级
     */
    public static String getVipLevel() {
        return PayAutoRenewInfoUtils.getVipLevel();
    }

    /**
     * 判断会员是否过期 过期返回true
     *
     * @return
     */
    public static boolean isVipExpired(){
        return PayTwVipInfoUtils.isVipExpired();
    }


    /**
     * 获取用户绑定类型
     * @param payCallback  获取用户绑定类型的回调
     */
    public static void getUserBindType(PayCallback payCallback) {
        PayTwVipInfoUtils.getUserBindType(payCallback);
    }

    /**
     * 设置用户绑定类型
     * @param bindType  绑定类型
     */
    public static void setUserBindType(String bindType) {
        PayTwVipInfoUtils.setUserBindType(bindType);
    }

    /**
     * 获取用户会员到期时间
     * @return 时间
     */
    public static String getVipDeadline() {
        return PayTwVipInfoUtils.getVipDeadline();
    }

    /**
     * 获取隐藏中间几位的手机号
     *
     * @return 隐藏中间几位的手机号
     */
    public static String getUserHidePhone() {
        String phone = getUserPhone();
        // Only 10- or 11-character numbers are masked. The first three characters are kept,
        // indexes 3 to 6 become four asterisks, and the rest from index 7 is kept. For example,
        // 12345678901 becomes 123****8901 and 1234567890 becomes 123****890. Empty, "null" or any
        // other length gives an empty string.
        if (!BaseCoreUtil.isEmpty(phone) && (phone.length() == 11 || phone.length() == 10)) {
            String pre = phone.substring(0, 3);
            String end = phone.substring(7);
            return pre + "****" + end;
        } else {
            return "";
        }
    }

    /**
     * 获取登录用户的类型名称
     *
     * @param context
     * @return
     */
    public static String getLoginTypeName(Context context) {
        try {
            // A signed-out user or a null context skips straight to the empty result.
            if (getUserIsLogin() && null != context) {
                // A masked phone number takes priority over the login type, so an account with a
                // stored 10- or 11-character phone shows that number whatever its login method.
                String hidPhone = getUserHidePhone();
                if (!BaseCoreUtil.isEmpty(hidPhone)) {
                    return hidPhone;
                }

                // Each code from 1 to 11 selects its own string resource. Any other code falls
                // through the chain to the empty string at the end.
                int type = getUserLoginType();
                if (type == 1) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_qy);
                } else if (type == 2) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_baidu);
                } else if (type == 3) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_sina);
                } else if (type == 4) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_renren);
                } else if (type == 5) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_qq);
                } else if (type == 6) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_zhifubao);
                } else if (type == 7) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_huawei);
                } else if (type == 8) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_facebook);
                } else if (type == 9) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_weixin);
                } else if (type == 10) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_xiaomi);
                } else if (type == 11) {
                    return context.getResources().getString(R.string.p_vip_userinfo_logintype_google);
                }
            }
        } catch (Exception e) {
            // A failed resource lookup is logged here, and the method still returns an empty
            // string.
            DbLog.e(e);
        }

        return "";
    }
}
