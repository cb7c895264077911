/*
 * A non-empty platform passes through unchanged; otherwise app type 1 gets one constant and any
 * other app type gets "android-pps".
 */
package com.iqiyi.basepay.util;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;

public class PayPlatformUtil {
    private PayPlatformUtil() {
    }

    public static String getPayPlatform(String platform) {
        if (BaseCoreUtil.isEmpty(platform)) {
            if (1 == PayBaseInfoUtils.getAppType()) {
                platform = "";
            } else {
                platform = "android-pps";
            }
        }
        return platform;
    }

}
