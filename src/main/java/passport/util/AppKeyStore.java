package passport.util;

import android.content.Context;

import org.json.JSONObject;

import app.user3.UserPrefs;

/**
 * Keeps the mobile one-tap login keys that the passport server hands out (the "data" node of the
 * app key answer) in the passport preferences, as JSON text.
 */
public class AppKeyStore {

    private AppKeyStore() {
    }

    /** Stores data, replacing what an earlier answer stored; a null node stores nothing. */
    public static void saveAppKey(Context context, JSONObject data) {
        if (data == null) {
            return;
        }
        UserPrefs.putStringWithType("mobile_login_app_key", data.toString(), "com.iqiyi.passportsdk.SharedPreferences");
    }
}
