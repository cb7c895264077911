/*
 * Collects diagnostic data for a URL that hit an SSL error: the app version, the OS release, the
 * device maker and the model, placed under five fixed keys in a JSONObject. Calls with an empty or
 * null URL, or while no application context exists, return before any of this is read.
 */
package app.device3;

import android.os.Build;
import android.text.TextUtils;

import app.globals.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import app.util6.DeviceUtils2;

public class SslErrorReporter {
    private static final String PARAM_SSL = "ssl";
    private static final String PARAM_OS = "os";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_PHONE_FACTORY = "phone_factory";
    private static final String PARAM_PHONE_MODEL = "phone_model";

    public static void reportSslError(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (AppContext.getAppContext() == null) {
            return;
        }

        String version = DeviceUtils2.getAppVersion();
        String os = Build.VERSION.RELEASE;
        String factory = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The collected data is only built, not sent anywhere
        JSONObject jsonObject = new JSONObject();
        // A JSONException is printed and swallowed, so the caller never sees it and the object
        // keeps whatever keys were put before the failure.
        try {
            jsonObject.put(PARAM_SSL, url);
            jsonObject.put(PARAM_OS, os);
            jsonObject.put(PARAM_VERSION, version);
            jsonObject.put(PARAM_PHONE_FACTORY, factory);
            jsonObject.put(PARAM_PHONE_MODEL, model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
