package com.iqiyi.iig.shai.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Diagnostics for a detection library that failed to load: which of the listed library files
 * exist and how big they are.
 */
public final class ErrorLog {

    private static final String TAG = "QYAR";

    private ErrorLog() {
    }

    /**
     * Logs the library files of libJson ({"files":[{"name":..,"path":..}]}), or the bundled
     * library when libJson is empty, with the cause when one is given.
     */
    public static void checkLib(String libJson, Throwable cause) {
        if (TextUtils.isEmpty(libJson)) {
            Log.e(TAG, "bundled library qyar_human_analysis failed to load", cause);
            return;
        }
        try {
            JSONArray files = new JSONObject(libJson).optJSONArray("files");
            if (files == null) {
                Log.e(TAG, "library json lists no files: " + libJson, cause);
                return;
            }
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.optJSONObject(i);
                if (file == null) {
                    continue;
                }
                String path = file.optString("path");
                File lib = new File(path);
                Log.e(TAG, "library " + file.optString("name") + " at " + path
                        + (lib.exists() ? " exists, " + lib.length() + " bytes" : " is missing"));
            }
            if (cause != null) {
                Log.e(TAG, "library load failed", cause);
            }
        } catch (Exception e) {
            Log.e(TAG, "bad library json: " + libJson, e);
        }
    }
}
