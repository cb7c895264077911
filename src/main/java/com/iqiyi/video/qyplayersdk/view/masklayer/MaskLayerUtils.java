/*
 * Opens an ad page from a URL after putting the current click time in place of its placeholder.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.util.ADUITool;

import com.velreren.video.child.utils.StringUtils;

public class MaskLayerUtils {

    /**
     * 打开广告页,链接中的[CUPID_CLTIME]替换为当前时间.
     */
    public static void lauchADActivityWithfilter(Context context, String ads_url, String name,
            String block) {
        // Does nothing when the URL is null or empty or the context is null.
        if (!TextUtils.isEmpty(ads_url) && context != null) {
            if (ads_url.contains("[CUPID_CLTIME]")) {
                // Every [CUPID_CLTIME] occurrence becomes the current System.currentTimeMillis
                // value written as a decimal string.
                ads_url = ads_url.replace("[CUPID_CLTIME]",
                        StringUtils.toStr(Long.valueOf(System.currentTimeMillis()), ""));

            }
            ADUITool.jump2ADActivity(context, ads_url, name, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    true, true, block);
        }
    }

}
