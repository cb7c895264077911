/*
 * Static entry point that forwards most calls to the PingbackDispatcher the factory holds for the
 * current biz key, which is "default" until setBizKey fixes another. It also keeps a process-wide
 * filter that vetoes single pingbacks and a flag recording that some SDK finished initialization.
 * Loading the class runs PingbackEventLog.init once.
 */
package org.velreren.android.pingback;

import android.content.Context;

import logging.Logger2;
import app.logger.PingbackEventLog;
import app.params.ValueProvider;
import app.pingback9.AppContextHolder;
import app.pingback9.ParameterDelegate;
import app.util3.ErrorLogger;
import pingback.filter.PingbackFilter;
import pingback4.PingbackProperties;

import org.velreren.android.pingback.exception.PingbackRuntimeException;

/**
 * Pingback管理中心（静态）
 * 可设置参数
 */
public class PingbackManager {

    static {
        // Runs once per class loader, before any static method here executes.
        PingbackEventLog.init();
    }

    private PingbackManager() {
    }

    private static String defaultBizKey;
    private static PingbackFilter preventor;

    public static void setParam(String key, String value) {
        getInstance().setParam(key, value);
    }

    public static void addListener(String type, ValueProvider provider) {
        getInstance().sendWithCallback(type, provider);
    }

    public static boolean checkInitialized() {
        ensureInit();
        // Fails when the factory has no manager for the current key, for example when the SDK was
        // initialized under a different biz key than the one setBizKey set.
        if (!hasInstance()) {
            ErrorLogger.logError("PingbackManager.", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            Logger2.logError("PingbackManager.", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            return false;
        }
        return true;
    }

    public static void preload() {
        // Does nothing; calling it triggers the static initializer of this class.
    }

    public static void ensureInit() {
    }

    public static Context getContext() {
        ensureInit();
        return AppContextHolder.getAppContext();
    }

    public static String getSessionId() {
        return PingbackProperties.getMessageServerUrl();
    }

    static PingbackDispatcher getInstance() {
        return PingbackManagerFactory.getManagerOrEmpty(getBizKey());
    }

    public static String getBizKey() {
        if (defaultBizKey != null) {
            return defaultBizKey;
        }

        // Fallback used until setBizKey is called; PingbackSDK applies its global switches only
        // when its own key equals the value returned here.
        return "default";
    }

    public static ParameterDelegate getParamDelegate() {
        return getInstance().getConfig();
    }

    public static String getSid() {
        return PingbackProperties.getMessageServerUrl();
    }

    public static boolean hasInstance() {
        return PingbackManagerFactory.getManager(getBizKey()) != null;
    }

    /**
     * @return true if prevented else false
     */
    public static boolean isPrevented(Pingback pingback) {
        // With no filter, or one cleared by setPreventor(null), every pingback goes through.
        if (preventor == null) {
            return false;
        }

        if (preventor.shouldFilter(pingback)) {
            Logger2.debug("PingbackManager.", "Pingback Prevent! " + pingback.toString());
            return true;
        }

        return false;
    }

    public static void setBizKey(String bizKey) {
        // First value wins: a later different key is logged and recorded as setKeyAgain but not
        // applied, while repeating the same key just records setKey again. A null key while none
        // is set leaves it unset.
        if (defaultBizKey != null && !defaultBizKey.equals(bizKey)) {
            ErrorLogger.logError("PingbackManager.", new UnsupportedOperationException("DefaultBizKey already set! " + defaultBizKey));
            PingbackEventLog.record("setKeyAgain", bizKey);
        } else {
            defaultBizKey = bizKey;
            PingbackEventLog.record("setKey", bizKey);
        }
    }

    static void markInitialized() {
        synchronized (PingbackManager.class) {
            // Logs once; later calls under the class lock see the flag already set.
            if (!initialized) {
                Logger2.info("PingbackManager.", "Initialized");
                initialized = true;
            }
        }
    }

    public static void setPreventor(PingbackFilter filter) {
        preventor = filter;
        PingbackEventLog.record("setPrevent", "");
    }

    private static volatile boolean initialized;

    public static void start() {
        getInstance().start();
    }
}
