/*
 * Static facade over the host app's IQYPayBaseInterface, which is fetched once from the
 * QYFinanceInjectionImp singleton when this class is first initialised. All methods except getUri
 * forward to that interface. When it was null at that moment, they return a default (0, false or
 * "") or log an error instead. Login, phone binding, registration and web-view navigation are
 * handed to the host in the same way. Because the reference is cached only in the static
 * initializer, the host must register its interface before any method here is used, and replacing
 * it later is not seen.
 */
package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.api.QYFinanceInjectionImp;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import logging.DbLog;

public class PayBaseInfoUtils {

    /**
     * Assigned only in the static block. If nothing was registered by then, it stays null for the
     * life of the process.
     */
    private static IQYPayBaseInterface baseInterface;

    static {
        baseInterface = QYFinanceInjectionImp.getInstance().getIQYPayBaseInterface();
    }

    private PayBaseInfoUtils() {

    }

    /**
     * 返回appType值
     *
     * @return
     */
    public static int getAppType() {
        int appType = 0;
        if (baseInterface != null) {
            appType = baseInterface.getAppType();
        }
        return appType;
    }

    /**
     * 跳转Webview
     * @param context
     * @param bean
     */
    public static void toWebview(Context context, QYPayWebviewBean bean) {
        // Nothing opens for a null bean or one without a URL. The error log below covers only the
        // missing interface.
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }

        if (baseInterface != null) {
            baseInterface.toWebview(context, bean);
        } else {
            DbLog.e("PayBaseInfoUtils", "");
        }
    }

    public static Uri getUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The URL is decoded before parsing, so an escaped query such as "a%3D1%26b%3D2" is split
        // into parameters a and b. A value that really contains an encoded "&" or "=" is split
        // there too.
        return Uri.parse(Uri.decode(url));
    }

    /**
     * 用户是否登陆了
     * true  已经登陆
     * false 未登陆
     */
    public static boolean getUserIsLogin() {
        boolean flag = false;
        if (baseInterface != null) {
            flag = baseInterface.getUserIsLogin();
        }

        return flag;
    }

    public static String getUID() {
        // The "" default covers only a missing interface. A null returned by the host is passed on
        // unchanged, and the same holds for the other string getters.
        String uid = "";
        if (baseInterface != null) {
            uid = baseInterface.getUID();
        }
        return uid;
    }


    /**
     * 获取用户登陆的权限
     *
     * @return
     */
    public static String getUserAuthCookie() {
        String userAuthCookie = "";
        if (baseInterface != null) {
            userAuthCookie = baseInterface.getUserAuthCookie();
        }

        return userAuthCookie;
    }

    /**
     * 获取用户名称
     *
     * @return
     */
    public static String getUserName() {
        String userName = "";
        if (baseInterface != null) {
            userName = baseInterface.getUserName();
        }
        return userName;
    }

    /**
     * 获取用户手机号(有可能为空)
     *
     * @return
     */
    public static String getUserPhone() {
        String userPhone = "";
        if (baseInterface != null) {
            userPhone = baseInterface.getUserPhone();
        }
        return userPhone;
    }

    /**
     * 获取客户端版本号
     *
     * @return
     */
    public static String getClientVersion() {
        String clientVersion = "";
        if (baseInterface != null) {
            // The host's value is used only when AppInfoUtils.isQiYiApp accepts the SDK's stored
            // Context; otherwise a fixed version string is returned. With no interface at all, the
            // result is "" even in that fallback case.
            if (AppInfoUtils.isQiYiApp(QYFinanceInjectionImp.getInstance().mContext)) {
                clientVersion = baseInterface.getClientVersion();
            } else {
                clientVersion = "9.11.5";
            }
        }

        return clientVersion;
    }

    /**
     * 获取当前全局的qiyiid
     *
     * @return
     */
    public static String getQiyiId() {
        String qiyiID = "";
        if (baseInterface != null) {
            qiyiID = baseInterface.getQiyiId();
        }
        return qiyiID;
    }

    /**
     * 判断是否是google渠道包
     *
     * @return
     */
    public static boolean isGoogleChannel() {
        boolean flag = false;
        if (baseInterface != null) {
            flag = baseInterface.isGoogleChannel();
        } else {
            // Unlike most getters here, a missing interface is logged before false is returned.
            DbLog.e("PayBaseInfoUtils", "isGoogleChannel failed");
        }
        return flag;
    }

    /**
     * 是不是debug
     * true 是
     * false 不是
     */
    public static boolean isDebug() {
        boolean flag = false;
        if (baseInterface != null) {
            flag = baseInterface.isDebug();
        }


        return flag;
    }

    /**
     * 获取RSA的key
     *
     * @return
     */
    public static String getRSAKey() {
        // Returns "" when no interface is set, so callers need to check for empty before using the
        // value as a key.
        String key = "";
        if (baseInterface != null) {
            key = baseInterface.getRSAKey();
        }
        return key;
    }

    public static String getAgentType() {
        String agentType = "";
        if (baseInterface != null) {
            agentType = baseInterface.getAgentType();
        }
        return agentType;
    }

    public static String getPtid() {
        String ptid = "";
        if (baseInterface != null) {
            ptid = baseInterface.getPtid();
        }
        return ptid;
    }

    public static void bindPhone(Activity activity) {
        if (baseInterface != null) {
            baseInterface.bindPhone(activity);
        } else {
            DbLog.e("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    public static void changePhone(Activity activity) {
        if (baseInterface != null) {
            baseInterface.changePhone(activity);
        } else {
            DbLog.e("PayBaseInfoUtils", "changePhone failed");
        }
    }

    /**
     * 获取微信AppId
     *
     * @return
     */
    public static String getWeiXinAppId() {
        String wxAppId = "";
        if (baseInterface != null) {
            wxAppId = baseInterface.getWeiXinAppId();
        }

        return wxAppId;
    }

    public static void loginUser(Activity activity, boolean isCloseCurrent) {
        if (baseInterface != null) {
            baseInterface.loginUser(activity, isCloseCurrent);
        } else {
            DbLog.e("PayBaseInfoUtils", "loginUser failed");
        }

    }

    public static String getQQAppId() {
        String qqAppId = "";
        if (baseInterface != null) {
            qqAppId = baseInterface.getQQAppId();
        }

        return qqAppId;
    }

    /**
     * 外部获取设备标示dfp
     *
     * @return
     */
    public static String getDfp() {
        String dfpString = "";

        if (baseInterface != null) {
            dfpString = baseInterface.getDfp();
        }

        return dfpString;
    }

    /**
     * 获取Client_code
     *
     * @return
     */
    public static String getClientCode() {
        String clientCode = "";
        if (baseInterface != null) {
            // Follows the same branch as getClientVersion, with a fixed client code as the
            // fallback and "" when no interface is set.
            if (AppInfoUtils.isQiYiApp(QYFinanceInjectionImp.getInstance().mContext)) {
                clientCode = baseInterface.getClientCode();
            } else {
                clientCode = "MOBILE_ANDROID_IQIYI";
            }
        }

        return clientCode;
    }

    public static String getAppId() {
        String appId = "";
        if (baseInterface != null) {
            appId = baseInterface.getAppId();
        }

        return appId;
    }

    /**
     * Arguments are forwarded unchanged with no null checks. Without an interface, only an error
     * is logged and nothing opens.
     */
    public static void toRegisterPage(Context context, String agent, String videoId) {
        if (baseInterface != null) {
            baseInterface.toRegisterPage(context, agent, videoId);
        } else {
            DbLog.e("PayBaseInfoUtils", "toRegisterPage failed");
        }
    }
}
