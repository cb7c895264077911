/*
 * Fallback pingback context that getInstance returns to callers without a real one. Each getter it
 * overrides returns an empty string after logging an error. The first such access also sends a
 * one-time pingback saying the default is in use. getContext skips the error log and sends that
 * notice only outside debug mode.
 */
package app.pingback9;

import android.content.Context;

import logging.Logger2;
import app.util3.ErrorLogger;
import app.util3.PingbackManager;

/**
 * PingbackContext的默认实现类。
 * 本类方法仅仅提供默认值。
 */
public final class PingbackContextSingleton extends BasePingbackContext {

    private static final LegacyPingbackContext INSTANCE = new PingbackContextSingleton();
    /**
     * Shared by warnUninitialized and getContext, so the uninitialized notice is sent at most once
     * per instance.
     */
    private boolean defaultWarned = false;

    private PingbackContextSingleton() {
    }

    public static LegacyPingbackContext getInstance() {
        return INSTANCE;
    }

    private String warnUninitialized() {
        // Logged on every call, unlike the pingback below.
        ErrorLogger.logError("PingbackManager", new IllegalArgumentException("PingbackContext is NOT SET!"));
        if (!defaultWarned) {
            PingbackManager.logPingback("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            defaultWarned = true;
        }
        return "";
    }

    @Override
    public String getAppId() {
        return warnUninitialized();
    }

    @Override
    public Context getContext() {
        if (!Logger2.isDebug() && !defaultWarned) {
            PingbackManager.logPingback("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            defaultWarned = true;
        }
        // Still returns the stored application context, which is null if AppContextHolder was
        // never set.
        return AppContextHolder.getAppContext();
    }

    @Override
    public String getDfp() {
        return warnUninitialized();
    }

    @Override
    public String getQiyiId() {
        return warnUninitialized();
    }

    @Override
    public String getChannelId() {
        return warnUninitialized();
    }

    @Override
    public String getAppKey() {
        return warnUninitialized();
    }

    @Override
    public String getOsVersion() {
        return warnUninitialized();
    }
}
