package com.jalsavan.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the HMT audience-measurement SDK's agent (the SDK is not available here): it
 * collects and uploads nothing, so every call returns without effect.
 */
public final class HMTAgent {

    private HMTAgent() {
    }

    public static void Initialize(Context context) {
    }

    /** The SDK's network debug callback; the stand-in makes no requests, so it is never called. */
    public static void setHMTNetWorkCallback(Object callback) {
    }

    public static void onFragmentTrigger(Context context) {
    }

    public static void pushAllData(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
