package com.iqiyi.video.qyplayersdk.cupid.util;

import android.content.Context;
import android.text.TextUtils;

import app.util6.CartoonRouterUtils;

/**
 * 从播放器（广告、浮层等）打开 H5 页：都走应用的 web 页路由（CartoonRouterUtils.openWebPage）。
 * 地址为空时不打开。
 */
public class WebviewTool {
    private WebviewTool() {
    }

    /**
     * @param data 落地页附带的数据，可为 null；url 为空时用 data 里的地址
     */
    public static void openWebviewContainer(Context context, String url, CupidTransmitData data) {
        open(context, url, data);
    }

    /**
     * 打开广告落地页，data 标为广告落地页。
     */
    public static void openAdWebviewContainer(Context context, String url, CupidTransmitData data) {
        if (data != null) {
            data.isAd = true;
        }
        open(context, url, data);
    }

    public static void openH5(Context context, String url) {
        open(context, url, null);
    }

    private static void open(Context context, String url, CupidTransmitData data) {
        String target = !TextUtils.isEmpty(url) ? url : (data != null ? data.getUrl() : null);
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        CartoonRouterUtils.openWebPage(context, target);
    }
}
