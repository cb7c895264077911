/*
 * Collects startup options through a fluent Builder and applies them in init, in a fixed order.
 * First it copies capacity and fail-fast into MMConfigHolder and installs the logging, monitoring
 * and thread pool hooks. Next it sets up the cable whitelist unless a custom initializer is
 * flagged, and initializes the v2 ModuleManager before the communication ModuleManager. It can
 * also register modules and subscribers by package name, either synchronously or asynchronously.
 * MMConfigHolder.sInitialized is checked at the start and set only at the end, so a call after a
 * completed init returns at once.
 */
package org.velreren.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.cable.BizWhitelist;
import com.iqiyi.cable.CableConfig;

import keep.KeepAnnotation;

import org.velreren.video.module.GlobalModuleAutoRegister;
import org.velreren.video.module.GlobalSubscriberAutoRegister;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.utils.ThreadUtils;

/**
 * Initializer of MM.
 */
@KeepAnnotation
public class MMInitializer {
    /**
     * Holds the builder by reference; init reads its fields when it runs, so builder setters
     * called after build() but before init still take effect.
     */
    private Builder mBuilder;

    /**
     * The builder with params you should use to init {@link MMInitializer}.
     */
    @KeepAnnotation
    public static class Builder {
        /**
         * Defaults used when a setter is not called: event metro on; debug, auto-register, host
         * binding, async registration and fail-fast off; 5 retries; capacity 16.
         */
        private boolean mEnableEventMetro = true;
        private boolean mDebug = false;
        private boolean mAutoRegister = false;
        private int mRetryTimes = 5;
        private boolean mBindToHost = false;
        private boolean mEnableAsyncRegister = false;
        private int mInitCapacity = 16;
        private boolean mFailFast = false;

        /**
         * Must be set before init, which calls getPackageName on it without a null check when
         * computing the host flag.
         */
        private Application mContext;
        /**
         * May stay null: ModuleManager.init then looks the name up itself, but the communication
         * manager and isHostProcess still receive this raw value.
         */
        private String mProcessName;
        private String mSplashActivity;
        /**
         * Filled by postSplashActivity and passed with the splash name to initEventMetro.
         */
        private String mMainActivity;
        private LogUtils.ILog mLogger;
        private Application.ActivityLifecycleCallbacks mLifecycleCallback;
        private APMUtils.IMonitor mMonitor;
        private ThreadUtils.IThreadPool mThreadPool;

        public Builder context(Application context) {
            mContext = context;
            return this;
        }

        public Builder processName(String processName) {
            mProcessName = processName;
            return this;
        }

        public Builder splashActivity(String initActivity) {
            mSplashActivity = initActivity;
            return this;
        }

        public Builder postSplashActivity(String postInitActivity) {
            mMainActivity = postInitActivity;
            return this;
        }

        public Builder lifecycleCallback(Application.ActivityLifecycleCallbacks lifecycleCallback) {
            mLifecycleCallback = lifecycleCallback;
            return this;
        }

        public Builder enableEventMetro(boolean enableEventMetro) {
            mEnableEventMetro = enableEventMetro;
            return this;
        }

        public Builder initMonitor(APMUtils.IMonitor monitor) {
            mMonitor = monitor;
            return this;
        }

        public Builder initThreadPool(ThreadUtils.IThreadPool threadPool) {
            mThreadPool = threadPool;
            return this;
        }

        public Builder initLogger(LogUtils.ILog logger) {
            mLogger = logger;
            return this;
        }

        public Builder isDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder autoRegister(boolean autoRegister) {
            mAutoRegister = autoRegister;
            return this;
        }

        public Builder retryTimes(int retryTimes) {
            mRetryTimes = retryTimes;
            return this;
        }

        public Builder bindToHost(boolean bindToHost) {
            mBindToHost = bindToHost;
            return this;
        }

        public Builder enableAsyncRegister(boolean enableAsyncRegister) {
            mEnableAsyncRegister = enableAsyncRegister;
            return this;
        }

        public Builder initCapacity(int initCapacity) {
            mInitCapacity = initCapacity;
            return this;
        }

        public Builder failFast(boolean failFast) {
            mFailFast = failFast;
            return this;
        }

        /**
         * Has no effect.
         *
         * @param enable Ignored
         */
        @Deprecated
        public Builder enableCable(boolean enable) {
            return this;
        }

        public MMInitializer build() {
            return new MMInitializer(this);
        }
    }

    public MMInitializer(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Does nothing when CableConfig.sIsCustomInitializer is set, leaving cable setup to the host.
     * Otherwise it registers a config whose debug answer is read from LogUtils on each query and
     * whose logger forwards d, w and e to LogUtils.
     */
    private void initCableIfNeed(final Application context) {
        if (!CableConfig.sIsCustomInitializer) {
            CableConfig config = new CableConfig() {
                @Override
                public boolean isDebug() {
                    return LogUtils.isDebug();
                }

                @Override
                public int createProcessStrategy() {
                    return 1;
                }

                @Override
                public Logger2 initLog() {
                    return new Logger2() {
                        @Override
                        public void d(String tag, String msg) {
                            LogUtils.d(tag, msg);
                        }

                        @Override
                        public void w(String tag, String msg) {
                            LogUtils.w(tag, msg);
                        }

                        @Override
                        public void e(String tag, String msg) {
                            LogUtils.e(tag, msg);
                        }
                    };
                }
            };
            BizWhitelist.init(context, config);
        }
    }

    /**
     * Runs first in init, so the static capacity and fail-fast values are in place before any
     * manager is initialized.
     */
    private void initConfig() {
        MMConfigHolder.sInitCapacity = mBuilder.mInitCapacity;
        MMConfigHolder.sFailFast = mBuilder.mFailFast;
    }

    /**
     * A process counts as the host only when its name equals the package name: "com.a" against
     * package "com.a" is true, "com.a:push" is false, and a null name is false.
     */
    private boolean isHostProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    public void init() {
        if (MMConfigHolder.sInitialized) {
            return;
        }
        initConfig();
        // Must come before initCableIfNeed, whose config reports LogUtils.isDebug() and so picks
        // up this flag.
        LogUtils.setDebug(mBuilder.mDebug);
        if (mBuilder.mLogger != null) {
            LogUtils.setLogger(mBuilder.mLogger);
        }
        if (mBuilder.mMonitor != null) {
            APMUtils.setMonitor(mBuilder.mMonitor);
        }
        if (mBuilder.mThreadPool != null) {
            ThreadUtils.setThreadPool(mBuilder.mThreadPool);
        }
        initCableIfNeed(mBuilder.mContext);
        final Application context = mBuilder.mContext;
        org.velreren.video.module.icommunication.ModuleManager communicationModuleManager =
                org.velreren.video.module.icommunication.ModuleManager.getInstance();
        // Set before the communication manager's init so that it sees the chosen event mode.
        communicationModuleManager.setUseEventMetroForBiz(mBuilder.mEnableEventMetro);
        ModuleManager.init(context, mBuilder.mProcessName);
        // should called after init
        ModuleManager.initCable();
        // Event metro and lifecycle registration are set up before the communication manager's
        // init.
        communicationModuleManager.initEventMetro(mBuilder.mSplashActivity, mBuilder.mMainActivity);
        communicationModuleManager.registerLifecycle(context, mBuilder.mLifecycleCallback);
        // The host flag comes from the builder's process name, not from the name
        // ModuleManager.init may have looked up, so a null name here always means non-host.
        communicationModuleManager.init(context,
                mBuilder.mProcessName,
                isHostProcess(context, mBuilder.mProcessName),
                mBuilder.mRetryTimes,
                mBuilder.mBindToHost);
        // Modules and subscribers are registered automatically only when autoRegister is on;
        // otherwise callers register them through ModuleManager.
        if (mBuilder.mAutoRegister) {
            String packageName = context.getPackageName();
            // Register modules auto
            if (mBuilder.mEnableAsyncRegister) {
                // This async path neither sets sEventInited nor calls registerSubscribers here.
                GlobalModuleAutoRegister.registerModulesAsync(context, packageName);
            } else {
                // if not use async, set inited flag before registering
                MMConfigHolder.sEventInited = true;
                GlobalModuleAutoRegister.registerModules(context, packageName);
                // Register subscribers auto
                GlobalSubscriberAutoRegister.registerSubscribers(context, packageName);
            }
        }
        // Set last, so an exception thrown earlier leaves it false and a later init call runs
        // every step again.
        MMConfigHolder.sInitialized = true;
    }
}
