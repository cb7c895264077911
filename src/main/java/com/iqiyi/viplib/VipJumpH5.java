package com.iqiyi.viplib;

import android.app.Activity;

import app.util6.CartoonRouterUtils;

/** Opens a vip H5 page in the app's web page. */
public final class VipJumpH5 {

    private VipJumpH5() {
    }

    public static void jumpToH5Page(Activity activity, String url) {
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        CartoonRouterUtils.openWebPage(activity, url);
    }
}
