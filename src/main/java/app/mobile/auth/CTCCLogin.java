/*
 * Asks the operator SDK reached through c2.aux for the device's phone number and hands the reply
 * to a callback as a parsed JSONObject. getPhoneNumber first runs a one-time SDK setup through
 * initSdk, then makes sure requestPhone runs on the main thread. Both the SDK's result and an
 * IllegalArgumentException thrown while starting the request end in parseJsonAndNotify. In both
 * cases the caller hears through onSuccess, with null standing for no usable reply.
 */
package app.mobile.auth;

import android.content.Context;
import android.os.Looper;

import passport.util.PassportLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.passport2.ConfigHolder;

import passport.util.ExceptionLogger;
import passport.util.PBUtils;

public class CTCCLogin {
    /**
     * Set by the first initSdk call, so later getPhoneNumber calls skip the SDK setup for the rest
     * of the process.
     */
    private static boolean initialized = false;

    static void getPhoneNumber(final Context context, final Callback<JSONObject> callback) {
        initSdk();
        // Runs the request inline when already on the main looper; otherwise postToMain defers it,
        // and the callback may then arrive after getPhoneNumber has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestPhone(context, callback);
        } else {
            PBUtils.postToMain(() -> requestPhone(context, callback));
        }
    }

    private static void requestPhone(Context context, Callback<JSONObject> callback) {
        try {
            c2.aux.e(context, getAppId(), getAppKey(), new c2.con() {
                @Override
                public void onResult(String result) {
                    deliverResult(callback, result);
                }
            });
        } catch (IllegalArgumentException e) {
            PassportLog.log("CTCCLogin--->", "getPhoneMainThead failed : " + e);
            // Passing null makes parseJsonAndNotify call onSuccess(null), so callers must treat a
            // null JSON object as failure; onFail is never used by this class.
            parseJsonAndNotify(callback, null);
        }
    }

    static void deliverResult(Callback callback, String result) {
        parseJsonAndNotify(callback, result);
    }

    private static void parseJsonAndNotify(Callback<JSONObject> callback, String result) {
        if (callback != null) {
            JSONObject jsonObj = null;
            try {
                // A null or unparsable result leaves jsonObj null; a parse error is only logged
                // and onSuccess still fires with null.
                if (result != null) {
                    jsonObj = new JSONObject(result);
                }
            } catch (JSONException e) {
                ExceptionLogger.log("CTCCLogin--->", e);
            }
            callback.onSuccess(jsonObj);
        }
    }


    private static String getAppId() {
        return ConfigHolder.getInstance().getConfig().ctccAppId;
    }

    private static String getAppKey() {
        return app.passport2.ConfigHolder.getInstance().getConfig().ctccAppKey;
    }

    private static void initSdk() {
        if (!initialized) {
            // The anonymous logger passed here forwards both kinds of SDK message to PassportLog
            // under the same tag, ignoring the Throwable.
            c2.aux.c(8000, 8000, 10000, new c2.nul() {
                @Override
                public void a(String s, String s1, Throwable throwable) {
                    PassportLog.log("CTCCLogin--->", s + "  " + s1);
                }

                @Override
                public void info(String s, String s1) {
                    PassportLog.log("CTCCLogin--->", s + "  " + s1);
                }
            });
            initialized = true;
        }
    }
}
