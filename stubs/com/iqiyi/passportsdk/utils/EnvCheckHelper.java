// Stand-in for the passport's device verification (auth type 11 of a P00223 environment check):
// the verification SDK that checks the device fingerprint against the check's token is not
// available here, so the check is refused and the page reports a failed login.
package com.iqiyi.passportsdk.utils;

import android.app.Activity;

import http3.Callback2;

public class EnvCheckHelper {

    private EnvCheckHelper() {
    }

    /**
     * Would verify this device (fingerprint dfp) for the environment check's token and hand back
     * the token to log in with; here it always answers failed.
     */
    public static void checkEnv(Activity activity, String token, String dfp, Callback2<String> callback, String account) {
        if (callback != null) {
            callback.onFailed(null);
        }
    }
}
