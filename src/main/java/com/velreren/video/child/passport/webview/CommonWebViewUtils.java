/*
 * Builds URLs for web pages. getSecurityURL starts from a fixed portal address and adds either the
 * current auth cookie or a logged-out flag, then an encoded redirect target.
 * getUrlWithCommonParams appends device, network, OS and saved-location query parameters to any
 * URL. It adds src and platform defaults only when the URL lacks them, and keeps any #fragment at
 * the end. The two methods are independent and share no state.
 */
package com.velreren.video.child.passport.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.video.child.passport.CartoonPassportUtils;

import java.net.URLEncoder;

import app.util4.AesHelper;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class CommonWebViewUtils {

    public static String getSecurityURL(String redirect_url) {
        StringBuffer url = new StringBuffer();
        url.append("https://m.portal.example/user.html?from=qiyi");
        String authCookie = CartoonPassportUtils.getAuthCookie();
        // A non-empty cookie marks a logged-in user and is appended without encoding; an empty or
        // null cookie sends logout=1 instead.
        if (!TextUtils.isEmpty(authCookie)) {
            url.append("&overwrite=1&authcookie=").append(authCookie);
        } else {
            //未登录
            url.append("&logout=1");
        }

        // URLEncoder.encode(String) uses the platform default charset, so for example "a b&c"
        // becomes "a+b%26c" and cannot break the outer query.
        url.append("&redirect_url=").append(URLEncoder.encode(redirect_url));

        return url.toString();
    }


    /**
     * 生成默认参数
     */
    public static String getUrlWithCommonParams(Context ctx, String url) {

        String imei = QyContext.getIMEI(ctx);
        String network = NetWorkTypeUtils.getNetWorkType(ctx);
        String osv = DeviceUtil.getOSVersionInfo();

        // Only a non-empty IMEI is encrypted; an empty value is appended as is, and a null one is
        // written by StringBuffer.append as the text "null".
        if (!TextUtils.isEmpty(imei)) {
            imei = AesHelper.encrypt(imei);
        }

        StringBuffer sb = new StringBuffer();

        sb.append("deviceId=").append(imei);
        sb.append("&qyid=").append(QyContext.getQiyiId(ctx)).append("&network=").append(network);
        sb.append("&ov=").append(osv);
        sb.append("&location=").append(SharedPreferencesFactory.get(ctx, "PHONE_TICKETS_GPS_INFO", "0.000000,0.000000"));

        // Both checks parse the caller's original URL, so a src or platform value already present
        // is kept and the default is not added.
        if (Uri.parse(url).getQueryParameter("src") == null) {
            sb.append("&src=").append("android");
        }

        if (Uri.parse(url).getQueryParameter("platform") == null) {
            sb.append("&platform=").append("GPhone");
        }

        String params = sb.toString();
        // The fragment is cut off and re-attached after the params so they land in the query, e.g.
        // "a.html#x" becomes "a.html?deviceId=...#x".
        int index = url.indexOf("#");
        if (index > -1) {
            String hashString = url.substring(index);
            url = url.substring(0, index);
            params += hashString;
        }

        if (url.contains("?")) {
            // A URL that already ends in ? or & takes the params directly, so no doubled separator
            // appears; e.g. "a?b=1" gets "&deviceId=...", while "a?" gets "deviceId=...".
            if (url.endsWith("?") || url.endsWith("&")) {
                url += params;
            } else {
                url += "&" + params;
            }
        } else {
            url += "?" + params;
        }
        return url;
    }
}
