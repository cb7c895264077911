/*
 * Decides whether picture-in-picture can be offered. fromFacts turns plain inputs into
 * UNSUPPORTED, NEEDS_AUTH or AVAILABLE. query gathers those inputs from the build switch, SDK
 * level, box check, PackageManager feature flag and app-ops mode.
 */
package com.velreren.video.child.player;

import android.app.AppOpsManager;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velreren.video.child.common.CartoonConstants;

import app.globals.AppContext;

import app.mode.AppOpsChecker;

import app.util6.AppUtil;

public enum PipCapability {
    UNSUPPORTED,
    NEEDS_AUTH,
    AVAILABLE;

    /**
     * Any failed gate gives UNSUPPORTED: the switch off, SDK below 26, a box device or no PIP
     * feature. Only past those gates does authorization decide between AVAILABLE and NEEDS_AUTH.
     * For example, SDK 25 with permission granted is still UNSUPPORTED.
     */
    public static PipCapability fromFacts(boolean playerPipEnabled, int sdkInt,
            boolean isBoxDevice, boolean pipFeatureAvailable, boolean pipAuthorized) {
        if (!playerPipEnabled || sdkInt < 26 || isBoxDevice || !pipFeatureAvailable) {
            return UNSUPPORTED;
        }
        return pipAuthorized ? AVAILABLE : NEEDS_AUTH;
    }

    public static PipCapability query() {
        // The same three gates are checked first so PackageManager and app ops are only queried
        // when needed. Their values then reach fromFacts as fixed true, current SDK and false.
        if (!CartoonConstants.NEED_SHOW_PIP || Build.VERSION.SDK_INT < 26 || AppUtil.isBoxDevice()) {
            return UNSUPPORTED;
        }
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        // A null PackageManager counts as the feature being missing.
        boolean pipFeatureAvailable = packageManager != null
                && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        boolean pipAuthorized = AppOpsChecker.checkPermissionOp(
                AppContext.getContext(),
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE
        ) == AppOpsManager.MODE_ALLOWED;
        return fromFacts(true, Build.VERSION.SDK_INT,
                false, pipFeatureAvailable, pipAuthorized);
    }
}
