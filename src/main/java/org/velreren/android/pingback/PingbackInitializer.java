package org.velreren.android.pingback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.velreren.android.pingback.exception.PingbackRuntimeException;

/**
 * Builder for one PingbackManager per bizKey; process-wide settings are applied only by the first
 * build() in the process.
 */
public final class PingbackInitializer {
    private static volatile boolean sFirstInit = true;

    private Context appContext;
    private String bizKey;
    private org.velreren.android.pingback.config.PingbackConfig config;
    private PingbackManager manager;

    private org.velreren.android.pingback.params.PingbackParameters pingbackParam;
    private org.velreren.android.pingback.log.LogInterceptor logInterceptor;
    private org.velreren.android.pingback.data.DataInterceptor dataInterceptor;
    private org.velreren.android.pingback.network.NetworkInterceptor networkInterceptor;
    private ArrayList<org.velreren.android.pingback.interceptor.PingbackInterceptor> interceptors;

    private String userId = null;
    private String deviceId = null;
    private Map<String, String> extras = null;

    private boolean debugEnabled = false;
    private boolean uploadEnabled = true;
    private boolean cacheEnabled = true;
    private boolean encryptEnabled = true;

    public PingbackInitializer(@NonNull Context context, String bizKey, org.velreren.android.pingback.config.PingbackConfig config) {
        appContext = context.getApplicationContext();
        this.bizKey = bizKey;
        this.config = config;
    }

    /**
     * Uses bizKey "default" and the default config.
     */
    @Deprecated
    public PingbackInitializer(@NonNull Context context) {
        this(context, "default", null);
    }

    public void init() throws PingbackRuntimeException {
        build();
    }

    public synchronized PingbackManager build() throws PingbackRuntimeException {
        boolean isFirstInit;

        // The first-init flag is read and cleared under the class lock, so exactly one build()
        // across all instances sees true, even if that build later throws.
        synchronized (PingbackInitializer.class) {
            isFirstInit = sFirstInit;
            sFirstInit = false;
        }

        // A bizKey that already has a registered manager is rejected instead of being replaced.
        if (PingbackManagerRegistry.get(this.bizKey) != null) {
            throw new AlreadyInitializedException();
        }
        if (appContext == null) {
            throw new MissingParameterException("Context");
        }
        // Config initialization must run before the registry creates the manager.
        if (isFirstInit) {
            org.velreren.android.pingback.config.ConfigInitializer.init(appContext);
        }
        if (config == null) {
            config = org.velreren.android.pingback.config.DefaultPingbackConfig.getInstance();
        }
        // A null result is reported as a missing BizKey.
        manager = PingbackManagerRegistry.create(this.bizKey, appContext, config, pingbackParam);
        if (manager == null) {
            throw new MissingParameterException("BizKey");
        }
        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0; i < interceptors.size(); ++i) {
                manager.addInterceptor(interceptors.get(i));
            }
        }

        // pingbackParam is also passed to create(); this sets it on the manager again when
        // present.
        if(pingbackParam != null)
            manager.setParameters(pingbackParam);

        // Interceptors, encryption, debug, cache, upload and log settings from later builders are
        // ignored, because these globals are only set on the first build.
        if (isFirstInit) {
            // Those setting should be set only once!
            if (dataInterceptor != null) {
                org.velreren.android.pingback.internal.log.TalviZa.setDataInterceptor(dataInterceptor);
            }
            if (networkInterceptor != null) {
                org.velreren.android.pingback.internal.network.NetworkInterceptorHolder.set(networkInterceptor);
            }
            if (pingbackParam != null) {
                org.velreren.android.pingback.params.GlobalParameters.setParameters(pingbackParam);
            }

            org.velreren.android.pingback.internal.settings.PingbackSettings.setEncryptEnabled(encryptEnabled);
            org.velreren.android.pingback.internal.settings.PingbackSettings.setDebugEnabled(debugEnabled);
            org.velreren.android.pingback.PingbackCache.setEnabled(cacheEnabled);
            org.velreren.android.pingback.internal.log.TalviZa.setDebug(debugEnabled);
            org.velreren.android.pingback.internal.qos.QosManager.getInstance().setEnabled(uploadEnabled);
            // Set even when null, unlike the data and network interceptors above.
            org.velreren.android.pingback.internal.network.LogInterceptorHolder.set(logInterceptor);
        }

        // Extras are global but are applied on every build, so the latest builder with extras
        // wins.
        if (this.extras != null) {
            org.velreren.android.pingback.params.ExtraParameters.setExtras(this.extras);
        }
        // User and device ids are only applied to BasePingbackConfig subclasses, and only when
        // non-empty.
        if (config instanceof org.velreren.android.pingback.config.BasePingbackConfig) {
            if (!TextUtils.isEmpty(userId))
                ((org.velreren.android.pingback.config.BasePingbackConfig) config).setUserId(userId);
            if (!TextUtils.isEmpty(deviceId))
                ((org.velreren.android.pingback.config.BasePingbackConfig) config).setDeviceId(deviceId);
        }

        return manager;
    }

    public PingbackInitializer setLogInterceptor(org.velreren.android.pingback.log.LogInterceptor logInterceptor) {
        this.logInterceptor = logInterceptor;
        return this;
    }

    public PingbackInitializer setDataInterceptor(org.velreren.android.pingback.data.DataInterceptor dataInterceptor) {
        this.dataInterceptor = dataInterceptor;
        return this;
    }

    public PingbackInitializer setNetworkInterceptor(org.velreren.android.pingback.network.NetworkInterceptor networkInterceptor) {
        this.networkInterceptor = networkInterceptor;
        return this;
    }

    public PingbackInitializer setPingbackParam(org.velreren.android.pingback.params.PingbackParameters pingbackParam) {
        this.pingbackParam = pingbackParam;
        return this;
    }

    public PingbackInitializer setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public PingbackInitializer setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }

    public PingbackInitializer setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public PingbackInitializer addInterceptor(org.velreren.android.pingback.interceptor.PingbackInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>(5);
        }
        interceptors.add(interceptor);
        return this;
    }

    static class AlreadyInitializedException extends PingbackRuntimeException {
        public AlreadyInitializedException() {
            super("PingbackManager is already initialized.");
        }
    }

    static class MissingParameterException extends PingbackRuntimeException {
        public MissingParameterException(String name) {
            super(String.format("Failed to initialize PingbackManager, %s is Missing", name));
        }
    }
}
