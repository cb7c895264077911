package com.iqiyi.basepay.util;

import android.content.Context;

/**
 * Small helpers of the pay views.
 */
public class CommonUtils {

    /** Converts a length in dp to whole pixels for the context's screen density. */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
