/*
 * Stand-in for the Kuaishou ad SDK's entry point (the ad network's SDK is not served here). The
 * SDK cannot start, so init fails and no loader is handed out.
 */
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        return false;
    }

    public static KsLoadManager getLoadManager() {
        return null;
    }
}
