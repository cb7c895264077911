package com.jalsavan.analytics;

import android.content.Context;

import org.json.JSONObject;

import com.jalsavan.analytics.a.nul;

/**
 * Stand-in for the HVT video-measurement SDK's tracker (obfuscated name as the SDK ships it; the
 * SDK is not available here): it records and sends nothing, and never calls its callback.
 */
public class com2 {

    public com2(Context context, String appId) {
    }

    /** SDK set-up (context, mode). */
    public static void a(Context context, int mode) {
    }

    /** Video init (options, parameters). */
    public void a(JSONObject options, JSONObject params) {
    }

    /** Event of the given type (1 start, 3 end) with its data. */
    public void a(int type, JSONObject data, nul callback) {
    }
}
