package com.iqiyi.webview.webcore.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * H5 图标工具类: a page names a vector icon of the app (its drawable's name, "vector_icon" in the
 * page's menu config); the menu shows that drawable.
 */
public class WebIconUtil {

    /**
     * The id of the app's drawable with the given name, or 0 when the app has none by that name.
     */
    public static int getVectorResIdWithName(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
