/*
 * Stores and reads a debug on/off flag and the last merge error message in the
 * "tinker_debug_switch" preferences file. Mode 4 is Context.MODE_MULTI_PROCESS, so other processes
 * re-read the file; writes use apply(), so they land on disk asynchronously.
 */
package com.velreren.qyhotfix.debug;

import android.content.Context;
import android.content.SharedPreferences;

public class TinkerDebug {
    public static void enableTinkerDebug(Context context, boolean enable) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tinker_debug_switch", 4).edit();
        editor.putBoolean("key_tinker_debug_switch", enable);
        editor.apply();
    }

    public static boolean isTinkerDebug(Context context) {
        return context.getSharedPreferences("tinker_debug_switch", 4).getBoolean("key_tinker_debug_switch", false);
    }

    public static void putTinkerMergeErrorMsg(Context context, String msg) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tinker_debug_switch", 4).edit();
        editor.putString("key_tinker_merge", msg);
        editor.apply();
    }

    public static String getTinkerMergeErrorMsg(Context context) {
        // Returns null when no message has ever been stored.
        return context.getSharedPreferences("tinker_debug_switch", 4).getString("key_tinker_merge", null);
    }
}
