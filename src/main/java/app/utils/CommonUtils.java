/*
 * Decides whether web loading is allowed from a JSON string stored in the "webview_sp" preference
 * file, and reads or writes strings in the "base_core_file" file. All storage access goes through
 * SharedPrefs, so that class's rules for null contexts, empty keys and missing managers apply here
 * too.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.basecore.utils.ExceptionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLog;

public class CommonUtils {
    // Web loading is disabled only when the second entry of "v940" is "false".
    public static boolean isWebLoadAllowed(Context context) {
        // A null context or an empty stored string skips parsing and counts as allowed.
        if(context != null && !TextUtils.isEmpty(SharedPrefs.getFileString(context, "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"))){
            try {
                JSONObject jsonObject = new JSONObject(SharedPrefs.getFileString(context, "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"));
                // Example: {"v940":["x","false"]} returns false, while {"v940":["x",false]} stays
                // allowed because get(1) then yields a Boolean, not the string "false".
                if (jsonObject.optJSONArray("v940") != null &&
                        jsonObject.optJSONArray("v940").length() >= 2 &&
                        "false".equals(jsonObject.optJSONArray("v940").get(1))) {
                    return false;
                }
                AppLog.log("CommonUtils", jsonObject.optJSONArray("v940"));
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
            // Reached when the array is absent or has fewer than two entries, and also after a
            // parse failure.
            return true;
        }
        AppLog.debug("CommonUtils", "CloudControl value is null");
        return true;
    }

    public static void putCoreStringCommit(Context context, String key, String value) {
        // Passes commit true through to SpManager; a null context or an empty key ends in no write
        // at all.
        SharedPrefs.putFileStringCommit(context, key, value, "base_core_file", true);
    }

    public static String getCoreString(Context context, String key) {
        return SharedPrefs.getFileString(context, key, "", "base_core_file");
    }
}
