package com.iqiyi.viplib;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.vipbase.callback.IVipCallback;

/**
 * Stand-in for the VIP account-verify SDK (device / phone verification before a multi-device
 * purchase). The SDK is not had here: init does nothing and every verification is refused through
 * the callback's onError, so no purchase follows a verify step.
 */
public final class VipVerifySdkUtils {
    private VipVerifySdkUtils() {
    }

    public static void initVerifySdkData(Activity activity) {
    }

    public static void verifySdk(String appKey, Context context, String token1, String token2,
                                 String token3, String token4, String token5, IVipCallback callback) {
        if (callback != null) {
            callback.onError("verify sdk not available");
        }
    }
}
