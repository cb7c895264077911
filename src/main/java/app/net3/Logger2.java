/*
 * Static wrappers over Android error-level logging: the plain and JSON variants write only when
 * the speech debug mode is on, while the always and throwable variants write unconditionally.
 */
package app.net3;

import android.util.Log;

import speech.SpeechGlobals;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger2 {
    public static void logErrorIfEnabled(String tag, String msg) {
        if (!SpeechGlobals.isDebugMode()) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logJsonIfEnabled(String tag, JSONObject json) {
        if (!SpeechGlobals.isDebugMode()) {
            return;
        }

        try {
            // Pretty-prints with a four-space indent; a JSONException is printed, not rethrown.
            Log.e(tag, json.toString(4));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public static void logErrorAlways(String tag, String msg) {
        Log.e(tag, msg);
    }
}
