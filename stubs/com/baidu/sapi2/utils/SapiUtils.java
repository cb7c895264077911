package com.baidu.sapi2.utils;

import android.content.Context;

/**
 * Stand-in for the Baidu account SDK (sapi2): its display helpers.
 */
public final class SapiUtils {
    private SapiUtils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
