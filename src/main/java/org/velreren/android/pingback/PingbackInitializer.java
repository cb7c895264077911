/*
 * Collects settings through chained setters, then build() creates a PingbackSDK for the bizKey and
 * config, adds any interceptors in the order they were added, and returns the dispatcher that the
 * SDK produces. Separate builders share the static sFirstInit flag. It is read and cleared under
 * the class lock before any check, so a first build() that then throws still uses up the one-time
 * global setup. Interceptors and the log flag are applied to every SDK, but the other global
 * settings are not.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import app.pingback.PingbackDelegate;
import app.pingback9.DefaultPingbackContext;
import pingback.filter.PingbackInterceptor;

import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.TalviZa;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;
import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * Builder for one PingbackManager per bizKey, made through PingbackSDK; process-wide settings
 * (pingback context, logger, debug mode, biz exception reporter) are applied only by the first
 * build() in the process.
 */
public final class PingbackInitializer {
    /**
     * Starts true and is set false by the first build() call in the process, whether or not that
     * call succeeds.
     */
    private static volatile boolean sFirstInit = true;

    private Context appContext;
    private String bizKey;
    private DefaultPingbackContext config;
    private PingbackDispatcher manager;

    private PingbackContext pingbackContext;
    private IPingbackLogger logger;
    private PingbackDelegate bizExceptionReporter;
    private ArrayList<PingbackInterceptor> interceptors;

    private boolean debugEnabled = false;

    public PingbackInitializer(@NonNull Context context, String bizKey, DefaultPingbackContext config) {
        // The application context is kept instead of the given one; a null result is caught later
        // by build() as a missing Context.
        appContext = context.getApplicationContext();
        this.bizKey = bizKey;
        this.config = config;
    }

    /**
     * Uses bizKey "default" and the default parameters.
     */
    @Deprecated
    public PingbackInitializer(@NonNull Context context) {
        // A null config is passed straight to PingbackSDK.
        this(context, "default", null);
    }

    /**
     * Same as build(), except that the returned dispatcher is dropped.
     */
    public void init() throws PingbackRuntimeException {
        build();
    }

    public synchronized PingbackDispatcher build() throws PingbackRuntimeException {
        boolean isFirstInit;

        // The instance lock on build() does not cover other builders, so the shared flag is
        // swapped under the class lock to make only one caller see true.
        synchronized (PingbackInitializer.class) {
            isFirstInit = sFirstInit;
            sFirstInit = false;
        }

        // A bizKey that the factory already holds a manager for is rejected before any global
        // state is touched.
        if (PingbackManagerFactory.hasManager(this.bizKey)) {
            throw new AlreadyInitializedException();
        }
        if (appContext == null) {
            throw new MissingParameterException("Context");
        }

        // Context, logger, debug mode and reporter from later builders are ignored, because these
        // globals are only set on the first build.
        if (isFirstInit) {
            PingbackContextHolder.setContext(appContext);
            if (pingbackContext != null) {
                PingbackContextHolder.setPingbackContext(pingbackContext);
            }
            // The logger is set even when null, whereas the pingback context and reporter above
            // and below are set only when non-null.
            TalviZa.setLogger(logger);
            TalviZa.setDebugMode(debugEnabled);
            if (bizExceptionReporter != null) {
                PingbackBizExceptionUtils.setReporter(bizExceptionReporter);
            }
        }

        // The debug flag also turns on SDK logging for this bizKey, even on builds after the
        // first.
        PingbackSDK sdk = new PingbackSDK(appContext, this.bizKey, config).setLogEnabled(debugEnabled);
        if (interceptors != null) {
            for (int i = 0; i < interceptors.size(); ++i) {
                sdk.addInterceptor(interceptors.get(i));
            }
        }
        // A null result is reported by PingbackSDK as a missing BizKey.
        manager = sdk.initAndGet();
        // The latest result is kept in the manager field as well as returned.
        return manager;
    }

    public PingbackInitializer setPingbackContext(PingbackContext pingbackContext) {
        this.pingbackContext = pingbackContext;
        return this;
    }

    public PingbackInitializer setLogger(IPingbackLogger logger) {
        this.logger = logger;
        return this;
    }

    public PingbackInitializer setDebugMode(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public PingbackInitializer setBizExceptionReporter(PingbackDelegate reporter) {
        this.bizExceptionReporter = reporter;
        return this;
    }

    public PingbackInitializer addInterceptor(PingbackInterceptor interceptor) {
        if (interceptors == null) {
            // The list is created on first use, so build() skips the interceptor loop when none
            // were added.
            interceptors = new ArrayList<>(5);
        }
        interceptors.add(interceptor);
        return this;
    }

    /**
     * Thrown by build() when a manager for the same bizKey already exists.
     */
    static class AlreadyInitializedException extends PingbackRuntimeException {
        public AlreadyInitializedException() {
            super("PingbackManager is already initialized.");
        }
    }

    /**
     * The given name is put into the message, as in "Context is Missing".
     */
    static class MissingParameterException extends PingbackRuntimeException {
        public MissingParameterException(String name) {
            super(String.format("Failed to initialize PingbackManager, %s is Missing", name));
        }
    }
}
