package com.velreren.financesdk.forpay.util;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.constants.CommonBusinessConstants;

/**
 * Which host app the pay SDK runs in.
 */
public class AppInfoUtils {

    private AppInfoUtils() {
    }

    /** Whether the host is the main video app (its package is QIYI_PAKAGE_NAME); false for a null context. */
    public static boolean isQiYiApp(Context context) {
        return context != null && TextUtils.equals(CommonBusinessConstants.QIYI_PAKAGE_NAME, context.getPackageName());
    }
}
