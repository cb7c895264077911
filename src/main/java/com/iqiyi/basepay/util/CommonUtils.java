package com.iqiyi.basepay.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Small helpers of the pay views.
 */
public class CommonUtils {

    /** Converts a length in dp to whole pixels for the context's screen density. */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /** Whether the text is null, "" or the literal "null" (any case), as the pay servers send absent fields. */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
