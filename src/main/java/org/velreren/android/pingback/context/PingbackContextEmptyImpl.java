/*
 * A fallback PingbackContext, used while no real one has been set in PingbackContextHolder. Under
 * a debug build (TalviZa.isDebug) most getters throw right away so the missing setup is seen.
 * Otherwise the first call files one business exception report and every getter returns "".
 * getContext never throws and returns whatever Context the holder keeps. getLang and getGpsString
 * return "" without reporting.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.internal.logger.TalviZa;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

public final class PingbackContextEmptyImpl implements PingbackContext {
    private static final PingbackContext INSTANCE = new PingbackContextEmptyImpl();
    /**
     * Shared by all getters, so at most one report is filed by this singleton, whichever getter is
     * called first.
     */
    private boolean uninitializedReported = false;

    private PingbackContextEmptyImpl() {
    }

    public static PingbackContext getInstance() {
        return INSTANCE;
    }

    @NonNull
    private String reportUninitialized() {
        if (TalviZa.isDebug()) {
            // The throw comes before the flag check, so in debug every call throws, not only the
            // first.
            throw new IllegalArgumentException("PingbackContext is NOT SET!");
        }
        if (!uninitializedReported) {
            PingbackBizExceptionUtils.report(
                    "PM_PingbackContext_Uninitialized", "Default PingbackContext is used.",
                    100);
            uninitializedReported = true;
        }
        return "";
    }

    @NonNull
    @Override
    public String getSid() {
        return reportUninitialized();
    }

    @NonNull
    @Override
    public String getQiyiId() {
        return reportUninitialized();
    }

    @Override
    public Context getContext() {
        // Unlike reportUninitialized, this never throws in debug, so callers can still get a
        // Context.
        if (!TalviZa.isDebug() && !uninitializedReported) {
            PingbackBizExceptionUtils.report(
                    "PM_PingbackContext_Uninitialized", "Default PingbackContext is used.",
                    100);
            uninitializedReported = true;
        }
        // This may be null if PingbackContextHolder.setContext was never called.
        return PingbackContextHolder.getContext();
    }

    @NonNull
    @Override
    public String getMode() {
        return reportUninitialized();
    }

    @NonNull
    @Override
    public String getUid() {
        return reportUninitialized();
    }

    @NonNull
    @Override
    public String getHu() {
        return reportUninitialized();
    }

    @NonNull
    @Override
    public String getDfp() {
        return reportUninitialized();
    }

    @NonNull
    @Override
    public String getParamKeyPhone() {
        return reportUninitialized();
    }

    @NonNull
    @Override
    public String getQyIdV2() {
        return reportUninitialized();
    }

    @Override
    public String getMacAddress() {
        return reportUninitialized();
    }

    @Override
    public String getClientVersion() {
        return reportUninitialized();
    }

    @Override
    public String getP1() {
        return reportUninitialized();
    }

    @Override
    public String getLang() {
        // Language and GPS have a harmless empty default, so no report is filed for them.
        return "";
    }

    @Override
    public String getGpsString() {
        return "";
    }
}
