/*
 * Collects pingback settings through chained setters, then initAndGet builds the dispatcher for
 * one biz key through PingbackManagerFactory. The first initAndGet in the process also does
 * process-wide setup: lifecycle tracking, a network-change receiver, the app context and
 * PingbackProperties. Global switches such as the logger, cloud control and the pingback filter
 * are applied only by the SDK whose biz key matches PingbackManager.getBizKey(); every instance
 * then attaches its own interceptors, sender and extra parameters to the dispatcher it created.
 */
package org.velreren.android.pingback;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import logging.Logger2;
import app.params.PingbackSender;
import app.params.SenderRegistry;
import app.pingback9.AppContextHolder;
import app.pingback9.BasePingbackContext;
import app.pingback9.DefaultPingbackContext;
import app.pingback9.LegacyPingbackContext;
import app.pingback9.PingbackContextSingleton;
import app.pingback9.PingbackContextWrapper;
import pingback.filter.PingbackFilter;
import app.qos.QosMonitor;
import app.ui.resource.TipTextProvider;
import app.util3.NetworkTypeHelper;
import app.util3.ProcessChecker;
import pingback.filter.PingbackInterceptor;
import pingback.schema.SchemaManager;
import session.ActivityLifecycleTracker;
import pingback4.PingbackProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.TalviZa;
import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * Pingback功能控制及初始化启动器
 * 使用方式：new PingbackSDK(context, "bizKey", pingbackContext).setLogEnabled(true).init();
 * 负责参数的维护
 */
public final class PingbackSDK {
    private static final String PINGBACK_TAG = "PingbackManager.PingbackSDK";
    private Context context;
    private String bizKey;
    /**
     * Null here makes initAndGet fall back to a PingbackContextWrapper around
     * PingbackContextSingleton.
     */
    private DefaultPingbackContext parameterDelegate;
    /**
     * Set only by that fallback, so the user id and platform id steps further down can run only
     * then.
     */
    private LegacyPingbackContext defaultParams;
    private ArrayList<PingbackInterceptor> interceptors;
    private PingbackSender listener;

    /////////// 参数
    private Map<String, String> extraParams = null;

    private String userId = null;
    private String userAgent = null;

    /////////// 开关
    private boolean logEnabled = false;
    /**
     * storeEnabled goes to SchemaManager.setEnabled, storageEnabled to QosMonitor, and logEnabled
     * to both Logger2.setDebug and SchemaManager.setTestServer; all take effect only for the
     * default-key SDK.
     */
    private boolean storageEnabled = true;
    private boolean cloudControlEnabled = true;
    private boolean switchEnabled = true;
    private boolean storeEnabled = true;

    /////////// 可变Provider
    private PingbackFilter pingbackFilter;
    private IPingbackLogger logListener;
    private TipTextProvider errorListener;
    private static volatile PingbackNetworkChangeReceiver networkChangeReceiver;
    /**
     * True until the first initAndGet in the process clears it, so one-time setup runs for exactly
     * one call across all SDK instances.
     */
    private static volatile boolean initialized = true;

    public PingbackSDK(Context context, String bizKey, DefaultPingbackContext pingbackContext) {
        // A null context throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.bizKey = bizKey;
        this.parameterDelegate = pingbackContext;
        this.defaultParams = null;
    }

    public PingbackSDK addParam(String key, String value) {
        // Pairs with an empty key or value are dropped; a repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (extraParams == null) {
                extraParams = new HashMap<>(4);
            }
            extraParams.put(key, value);
        }
        return this;
    }

    public PingbackSDK addInterceptor(PingbackInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>(5);
        }
        // Nulls are not filtered here; each entry is handed to the dispatcher in order during
        // initAndGet.
        interceptors.add(interceptor);
        return this;
    }

    public void init() throws PingbackRuntimeException {
        initAndGet();
    }

    public synchronized PingbackDispatcher initAndGet() throws PingbackRuntimeException {
        boolean wasInitialized;
        // The instance lock on this method does not cover other instances, so the class lock makes
        // this read-and-clear atomic process-wide.
        synchronized (PingbackSDK.class) {
            wasInitialized = initialized;
            initialized = false;
        }
        Log.d(PINGBACK_TAG, "initAndGet " + bizKey);
        if (Logger2.isDebug()) {
            Logger2.info(PINGBACK_TAG, "initAndGet-stack:", Log.getStackTraceString(new Exception("initAndGet")));
        }
        // Only a warning; a new manager is still created for the key.
        if (PingbackManagerFactory.hasManager(bizKey)) {
            Log.w(PINGBACK_TAG, "PingbackManager is already initialized.");
        }

        if (context == null) {
            throw new PingbackInitException("Context");
        }

        if (wasInitialized) {
            // The activity tracker is registered only in the main process and only when the
            // context is an Application.
            if (context instanceof Application && ProcessChecker.isMainProcess(context)) {
                ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
                try {
                    // The static receiver is registered at most once; on SecurityException or
                    // IllegalArgumentException it stays assigned, so no later attempt is made, and
                    // the error is logged only in debug.
                    if (networkChangeReceiver == null) {
                        networkChangeReceiver = new PingbackNetworkChangeReceiver();
                        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                        ContextCompat.registerReceiver(
                                context, networkChangeReceiver, filter,
                                ContextCompat.RECEIVER_NOT_EXPORTED);
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    if (Logger2.isDebug()) {
                        Logger2.logError(PINGBACK_TAG, e);
                        Logger2.error(PINGBACK_TAG, "mContext = " + context + "sNetworkChangeReceiver = " + networkChangeReceiver);
                    }
                }
            }

            // Runs in every process on the first call, even where the tracker and receiver are
            // skipped.
            AppContextHolder.setAppContext(context);
            PingbackProperties.init(context);
        }

        // These setters are static, so only the SDK for the current default key touches them.
        // Example: with setBizKey never called the key is "default", so an SDK built with "video"
        // skips this block and its logEnabled or filter has no effect.
        if (TextUtils.equals(PingbackManager.getBizKey(), bizKey)) {
            if (logListener != null) {
                TalviZa.setLogger(logListener);
            }

            if (errorListener != null) {
                NetworkTypeHelper.setProvider(errorListener);
            }

            if (listener != null) {
                SenderRegistry.setSender(listener);
            }

            SchemaManager.setEnabled(storeEnabled);

            SchemaManager.setTestServer(logEnabled);

            PingbackCloudControl.setCloudControlEnabled(cloudControlEnabled);
            PingbackCloudControl.setSwitchEnabled(switchEnabled);

            Logger2.setDebug(logEnabled);

            QosMonitor.getInstance().setEnabled(storageEnabled);

            PingbackManager.setPreventor(pingbackFilter);
        }

        if (parameterDelegate == null) {
            if (defaultParams == null) {
                defaultParams = PingbackContextSingleton.getInstance();
            }
            parameterDelegate = new PingbackContextWrapper(defaultParams);
        }
        // A null result ends in PingbackInitException("BizKey") below.
        pingbackManager = PingbackManagerFactory.createManager(bizKey, context, parameterDelegate, listener);

        if (pingbackManager != null) {
            if (interceptors != null && !interceptors.isEmpty()) {
                for (int i = 0; i < interceptors.size(); ++i) {
                    pingbackManager.setListener(interceptors.get(i));
                }
            }

            if (listener != null) {
                pingbackManager.setLegacyParams(listener);
            }

            if (extraParams != null) {
                pingbackManager.setGlobalParams(extraParams);
            }

            if (defaultParams instanceof BasePingbackContext) {
                if (!TextUtils.isEmpty(userId)) {
                    ((BasePingbackContext) defaultParams).setUserId(userId);
                }
                if (!TextUtils.isEmpty(userAgent)) {
                    ((BasePingbackContext) defaultParams).setPlatformId(userAgent);
                }
            }

            // Reached only after a dispatcher exists, so PingbackManager's initialized flag never
            // marks a failed init.
            PingbackManager.markInitialized();
        } else {
            throw new PingbackInitException("BizKey");
        }

        return pingbackManager;
    }

    public PingbackSDK setPingbackFilter(PingbackFilter pingbackFilter) {
        this.pingbackFilter = pingbackFilter;
        return this;
    }

    public PingbackSDK setCloudControlEnabled(boolean cloudControlEnabled) {
        this.cloudControlEnabled = cloudControlEnabled;
        return this;
    }

    public PingbackSDK setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public PingbackSDK setLogListener(IPingbackLogger logListener) {
        this.logListener = logListener;
        return this;
    }

    public PingbackSDK setStorageEnabled(boolean storageEnabled) {
        this.storageEnabled = storageEnabled;
        return this;
    }

    public PingbackSDK setErrorListener(TipTextProvider errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    static class PingbackInitException extends PingbackRuntimeException {
        public PingbackInitException(String message) {
            // Example: PingbackInitException("Context") reads "Failed to initialize
            // PingbackManager, Context is Missing".
            super(String.format("Failed to initialize PingbackManager, %s is Missing", message));
        }
    }

    /**
     * The dispatcher from this instance's last initAndGet, which is also that call's return value.
     */
    private PingbackDispatcher pingbackManager;
}
