/*
 * Builds the query URL for the coupon show endpoint. A platform value is chosen from the area mode
 * and the package check. The auth cookie, the interface code from the first argument, the client
 * version, the device id, the area mode and a language tag are then appended as query pairs.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;

/**
 * 尊享券接口
 */
public class IfaceCouponsTask extends PlayerRequestImpl {

    private static String couponShowUrl = "https://act.vip.example/interact/api/v2/show";//尊享券

    @Override
    public String buildRequestUrl(final Context context, final Object... p) {
        // When the argument check fails, an empty string is returned, not null.
        if (StringUtils.isEmptyArray(p, 1)) {
            return "";
        }
        String platform = "";
        // Two tests give four fixed platform values: TW area or not, crossed with whether
        // isQiyiPackage holds.
        if (Utility.getAreaMode() == AreaMode.Mode.TW) {
            if (ApkInfoUtil.isQiyiPackage(context)) {
                platform = "9079b6903e4172ae";
            } else {
                platform = "aa2ecd28912042ae";
            }
        } else {
            if (ApkInfoUtil.isQiyiPackage(context)) {
                platform = "bb136ff4276771f3";
            } else {
                platform = "8ba4236a8d9dfb4e";
            }
        }

        // app_lm carries the area mode's string form, and lang is "zh_TW" only in TW mode and
        // "zh_CN" otherwise. p[0] is appended through its toString, so any object type is
        // accepted.
        StringBuffer requestUrlBuffer =
                new StringBuffer(couponShowUrl)
                        .append('?')
                        .append("P00001").append('=').append(PlayerPassportUtils.getAuthCookie()).append('&')
                        .append("interfaceCode").append('=').append(p[0]).append('&')
                        .append("platform").append('=').append(platform).append('&')
                        .append("version").append('=').append(QyContext.getClientVersion(context)).append('&')
                        .append("deviceID").append('=').append(QyContext.getQiyiId(context)).append('&')
                        .append("app_lm").append('=').append(Utility.getAreaMode()).append('&')
                        .append("lang").append('=').append((Utility.getAreaMode() == AreaMode.Mode.TW) ? "zh_TW" : "zh_CN");//语言
        DebugLog.log("PLAY_COUPONS", "IfaceVipMarketing", "requestUrl = ", requestUrlBuffer);
        return requestUrlBuffer.toString();
    }
}
