package com.iqiyi.hcim.http;

import android.content.Context;

import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.utils.HCPrefUtils;

/**
 * Which server environment the IM SDK talks to, as stored in its preferences (HCPrefUtils
 * "environment"), e.g. "demo" for the test environment.
 */
public final class EnvironmentHelper {

    private static volatile String environment = "";

    private EnvironmentHelper() {
    }

    /** Reads the stored environment once the SDK has its context. */
    public static void init(Context context) {
        if (context != null) {
            String stored = HCPrefUtils.getEnvironment(context);
            environment = stored == null ? "" : stored;
        }
    }

    public static boolean isDemo(Context context) {
        if (context != null) {
            init(context);
        }
        return "demo".equalsIgnoreCase(environment);
    }

    /** The open api is served from the configured api host. */
    public static String getOpenApiHost() {
        return DomainManager.getInstance().api();
    }
}
