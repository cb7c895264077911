/*
 * Keeps a process-wide map from business key to dispatcher and returns either the registered
 * dispatcher or a no-op one. createManager builds a DefaultPingbackManager, attaches the legacy
 * sender and registers it, replacing any earlier one for that key. getManager makes sure global
 * initialization has happened, and for the default key may call preload before the lookup.
 * getManagerOrEmpty never returns null: it falls back to EmptyPingbackManager, whose methods only
 * log errors and return default values.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.pingback9.ParameterDelegate;
import app.pingback9.PingbackContextWrapper;
import pingback.filter.PingbackInterceptor;
import app.logger.PingbackEventLog;
import logger.PingbackLog;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import app.params.PingbackParams;
import app.params.PingbackSender;
import app.params.SenderRegistry;
import app.params.ValueProvider;
import app.util3.ErrorLogger;

public class PingbackManagerFactory {

    /**
     * Concurrent map so dispatchers can be registered and looked up from any thread; put replaces
     * an existing entry for the same key.
     */
    private static final ConcurrentHashMap<String, PingbackDispatcher> managers = new ConcurrentHashMap<>();

    /**
     * Returns null and registers nothing for an empty key.
     */
    static PingbackDispatcher createManager(String bizKey, Context context, ParameterDelegate config, PingbackSender listener) {
        if (TextUtils.isEmpty(bizKey)) {
            return null;
        }

        PingbackDispatcher manager = new DefaultPingbackManager(context, bizKey, config);
        manager.setLegacyParams(listener);
        managers.put(bizKey, manager);
        PingbackEventLog.record("putPM", bizKey);
        return manager;
    }

    static boolean hasManager(String bizKey) {
        return !TextUtils.isEmpty(bizKey) && managers.containsKey(bizKey);
    }


    public static PingbackDispatcher getManager(String key) {
        PingbackManager.ensureInit();
        if (TextUtils.isEmpty(key)) {
            ErrorLogger.logError("PingbackManager.PingbackManagerFactory", new PingbackRuntimeException("Null biz key for PingbackManager!!!"));
            return null;
        }
        String defaultBizKey = PingbackManager.getBizKey();
        // For the default key with no registered dispatcher, preload is called before the lookup
        // below runs.
        if (key.equals(defaultBizKey)) {
            PingbackDispatcher defaultManager = managers.get(defaultBizKey);
            if (defaultManager == null) {
                PingbackManager.preload();
            }
        }
        PingbackDispatcher manager = managers.get(key);
        if (manager == null) {
            PingbackEventLog.record("getEmptyPM", key);
        }
        return manager;
    }

    /**
     * When getManager returns null, logs the keys that are available (plus a stack trace in debug
     * mode) and returns the shared no-op dispatcher.
     */
    public static PingbackDispatcher getManagerOrEmpty(String key) {
        PingbackDispatcher manager = getManager(key);
            if (manager == null) {
                PingbackLog.warn("PingbackManager.PingbackManagerFactory", "Getting empty instance, requiring bizKey: ", key, ", Available keys: ", managers.keySet());
                if (PingbackLog.isDebug()) {
                    PingbackLog.warnThrowable("PingbackManager.PingbackManagerFactory", new RuntimeException());
                }
                return EmptyPingbackManager.getInstance();
            } else {
                return manager;
            }
    }

    /**
     * No-op dispatcher whose methods all log an error; getters return
     * PingbackContextWrapper.DEFAULT, the registry's sender, or null from getStats, which callers
     * have to handle.
     */
    private static class EmptyPingbackManager implements PingbackDispatcher {

        private static volatile EmptyPingbackManager instance;

        /**
         * Lazy singleton with double-checked locking on a volatile field; the error is logged on
         * every call, not only the first.
         */
        public static EmptyPingbackManager getInstance() {
            if (instance == null) {
                synchronized (EmptyPingbackManager.class) {
                    if (instance == null) {
                        instance = new EmptyPingbackManager();
                    }
                }
            }
            ErrorLogger.logError("PingbackManager.PingbackManagerFactory", new PingbackRuntimeException("Getting an EMPTY PingbackManager!"));
            return instance;
        }

        private void logEmptyUsage() {
            ErrorLogger.logError("PingbackManager.PingbackManagerFactory", new PingbackRuntimeException("EmptyPingbackManager used."));
            PingbackLog.logError("PingbackManager.PingbackManagerFactory", new PingbackRuntimeException("EmptyPingbackManager used."));
        }

        @Override
        public void sendBatch(PingbackResolver<Pingback> builder) {
            logEmptyUsage();
        }

        @Override
        public void setLegacyParams(PingbackSender listener) {
            logEmptyUsage();
        }

        @Override
        public void setGlobalParams(Map<String, String> globalParams) {
            logEmptyUsage();
        }

        @Override
        public void send(Pingback pingback) {
            logEmptyUsage();
        }


        @Override
        public ParameterDelegate getConfig() {
            logEmptyUsage();
            return PingbackContextWrapper.DEFAULT;
        }

        @Override
        public PingbackSender getLegacyParams() {
            logEmptyUsage();
            return SenderRegistry.getSender();
        }

        @Override
        public PingbackParams.ParamStore getStats() {
            logEmptyUsage();
            return null;
        }

        @Override
        public void setParam(String key, String value) {
            logEmptyUsage();
        }

        @Override
        public void setListener(PingbackInterceptor interceptor) {
            logEmptyUsage();
        }

        @Override
        public void sendWithCallback(String key, ValueProvider provider) {
            logEmptyUsage();
        }

        @Override
        public void start() {
            logEmptyUsage();
        }
    }
}
