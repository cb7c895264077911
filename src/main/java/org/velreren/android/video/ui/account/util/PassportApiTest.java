/*
 * Static helpers that act on the passport SDK for the current user: they show toasts and send two
 * requests to development endpoints keyed by the current user ID. The requests skip the SDK's
 * extra parameters and attach no callback, so their responses are not handled here.
 */
package org.velreren.android.video.ui.account.util;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.HttpRequest;

import org.json.JSONObject;

public class PassportApiTest {
    public static final boolean TRUE = true;
    public static final boolean FALSE = false;

    /**
     * Builds a 200-character message by appending the same four-character fragment 50 times, then
     * shows it as a toast.
     */
    public static void todo() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            sb.append("hfvc");
        }
        Passport.basecore().toast(Passport.getApplicationContext(), sb.toString());
    }

    public static void delMdevice() {
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .disableAddOtherParams()
                .url("https://passport.app.example/apis/dev/del_master_device.action?key=" + PassportUtil.getUserId())
                .callback(null);
        Passport.getHttpProxy().request(request);
    }

    public static void clear_verify_phone() {
        HttpRequest<JSONObject> request = HttpRequest.create(JSONObject.class)
                .disableAddOtherParams()
                .url("https://passport.app.example/apis/dev/clear_verify_phone.action?uid=" + PassportUtil.getUserId())
                .callback(null);
        Passport.getHttpProxy().request(request);
    }

    public static void toast(final String s) {
        // A Handler needs a Looper, so a thread without one hands the toast to the main thread,
        // while a thread with one shows it directly.
        if (Looper.myLooper() == null) {
//            this thread has no looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Passport.basecore().toast(Passport.getApplicationContext(), s);
                }
            });
        } else {
//           this thread has a looper
            Passport.basecore().toast(Passport.getApplicationContext(), s);
        }
    }
}
