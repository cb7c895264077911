/*
 * Static pass-throughs that hand verification-SDK initialisation and a verification request, with
 * the app key, context, five tokens and callback, straight to VipVerifySdkUtils.
 */
package app.vip.cashier;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.vipbase.callback.IVipCallback;
import com.iqiyi.viplib.VipVerifySdkUtils;

public class VipAccountHelper {
    public static void initVerifySdk(Activity activity) {
        VipVerifySdkUtils.initVerifySdkData(activity);
    }

    public static void verifySdk(String appKey, Context context, String token1, String token2,
                                         String token3, String token4, String token5, final IVipCallback ivipCallback) {
        VipVerifySdkUtils.verifySdk(appKey, context, token1, token2, token3, token4, token5, ivipCallback);
    }
}
