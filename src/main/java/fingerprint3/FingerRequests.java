/*
 * Thin wrappers that forward a token and a callback to the SDK login client, each tagged with a
 * fixed request code. The status query goes through sendDataToFido with code 45057 and a false
 * flag. The two plugin-activity requests differ only in their codes, 45059 and 45058.
 */
package fingerprint3;

import com.iqiyi.passportsdk.Passport;

import org.velreren.video.module.icommunication.Callback;

public class FingerRequests {

    public static void queryFingerStatus(String token, Callback<String> callback) {
        Passport.client().sdkLogin().sendDataToFido(token, false, 45057, callback);
    }

    public static void postFingerRequest(String token, boolean on, Callback<String> callback) {
        Passport.client().sdkLogin().startPassportPluginActivity(token, on, 45059, callback);
    }

    public static void postFingerRequestAsync(String token, boolean on, Callback<String> callback) {
        Passport.client().sdkLogin().startPassportPluginActivity(token, on, 45058, callback);
    }
}
