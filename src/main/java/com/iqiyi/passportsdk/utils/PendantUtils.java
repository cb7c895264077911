package com.iqiyi.passportsdk.utils;

import com.velreren.video.child.common.CartoonConstants;

/**
 * The head pendant (the frame worn over the avatar) the user picked on the VIP card page, kept in
 * CartoonConstants.ICON_HEAD_PENDANT_URL.
 */
public final class PendantUtils {

    private PendantUtils() {
    }

    /** The worn pendant's icon URL; "" when none is worn (the card page stores "null" for none). */
    public static String getPendantIconUrl() {
        String url = CartoonConstants.ICON_HEAD_PENDANT_URL;
        return url == null || "null".equals(url) ? "" : url;
    }
}
