/*
 * Attempts an automatic login from ZalvofenSdk's user info, but returns early when already logged
 * in, when that source is unavailable, or when the active-logout counter in the passport
 * preferences is above zero.
 */
package com.velreren.video.child.passport;

import com.iqiyi.passportsdk.Passport;
import app.zalvofen.ZalvofenSdk;
import com.iqiyi.passportsdk.register.RequestCallback;

public class CartoonPassportSilentLogin {

    public static void silentLogin(RequestCallback callback) {
        if(CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        if(!ZalvofenSdk.isPassportZalvofenAvailable(Passport.getApplicationContext())) {
            return;
        }
        //如果用户主动登出，则不自动登录
        if(Passport.basecore().getValue("ACTIVE_LOGOUT_COUNT",0,"com.iqiyi.passportsdk.SharedPreferences") > 0)
        {
            return;
        }

        // The caller's callback is wrapped here; on the early returns above it is never invoked.
        ZalvofenSdk.getIqiyiUserInfo(new SilentLoginCallback(callback));

    }
}
