/*
 * Runs per-process startup for the application: onBaseContextAttached picks a ProxyBaseApplication
 * from the current process name and prepares device info, storage and logging, then onCreate sets
 * up context and hotfix, may stop early, and otherwise runs the chosen handler, registers login,
 * foreground and activity-lifecycle listeners and starts workers. The handler stays null in
 * processes whose names match none of the known ones, so every handler call is then skipped.
 * currProcessName is resolved once and shared by both phases, while lastLeaveNanos and
 * foregroundState carry state between foreground and background callbacks.
 */
package com.velreren.video.child;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.velreren.video.child.elrenia.credit.WelleVikPermission;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.hotfix.QYVideoHotfix;
import com.velreren.video.child.player.PlayerLauncher;
import logging.Logger;
import com.tencent.mmkv.MMKV;
import com.tencent.tinker.entry.ApplicationLike;

import cupid.platform.PermissionUtil;

import app.passport.LoginListenerAdapter;
import app.passport.LoginListenerRegistry;

import app.mode.PrefsStore;

import app.proxy.CartoonProxyApplication;
import app.proxy.DefaultProxyApplication;
import proxy.MainProxyApplication;
import app.proxy.ProxyBaseApplication;

import app.parallel.TaskManager;

import org.teldetix.video.player.audio.ForeAudioService;
import org.velreren.android.multidex.MultiDex;
import org.velreren.context.QyContext;

import app.util6.ParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;

import app.talvadex.ParentControlSync;
import app.talvadex.PlayerTimeRecorder;

import logging.Logger2;

import app.voice.AsrState;
import app.voice.VoiceEngineManager;

import app.trace3.TraceRegistry;

import app.settings4.AppConfig;

import app.pingback3.AppTimeReporter;

import app.globals.AppContext;
import core.AppInfo;

import org.velreren.context.constants.AppConstants;

import pingback.PingbackService;

import app.cartoon.support.ForegroundMonitor;

public class CartoonApplicationDelegate extends ApplicationLike {
    private Application application;
    /**
     * Process name resolved from MultiDex in whichever of onBaseContextAttached or onCreate runs
     * first, then reused by the other.
     */
    private String currProcessName;
    /**
     * Per-process handler chosen in initProxyApplication2; null when the process name matches none
     * of the known names.
     */
    private ProxyBaseApplication processHandler;
    /**
     * System.nanoTime stamp taken in onFront; it stays 0 until the first onFront, and onBack
     * treats 0 as no stamp.
     */
    private static long lastLeaveNanos;

    public CartoonApplicationDelegate(Application app) {
        super(app);
        this.application = app;
    }

    /**
     * Static bridge used by the anonymous ForegroundMonitor listener to reach this instance's
     * foreground state.
     */
    static void notifyForegroundChanged(CartoonApplicationDelegate delegate, boolean isForeground) {
        delegate.updateForegroundState(isForeground);
    }

    static long getLastLeaveNanos() {
        return lastLeaveNanos;
    }

    static void setLastLeaveNanos(long value) {
        lastLeaveNanos = value;
    }

    private void setWebViewDataSuffix(String defaultProcess, String currProcess) {
        // From API 28 (P) on, each process other than the default one gets its own WebView data
        // directory suffix named after the process; the default process keeps the unsuffixed
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (TextUtils.equals(defaultProcess, currProcess)) {
                return;
            }
            WebView.setDataDirectorySuffix(currProcess);
        }
    }


    public Application getApplication() {
        return this.application;
    }

    /**
     * Example with package name pkg: process pkg gets MainProxyApplication, pkg:downloader gets
     * CartoonProxyApplication, pkg:pushservice and pkg:child get DefaultProxyApplication, and any
     * other name leaves processHandler as it was.
     */
    private void initProxyApplication2(String defaultProcess, String currProcess) {
        Logger2.info("CARTOON_INIT", "CartoonApplicationDelegate", "initProxyApplication() processName:", currProcess);

        // Runs for every process, including ones that end up with no handler.
        setWebViewDataSuffix(defaultProcess, currProcess);

        if (TextUtils.equals(defaultProcess, currProcess)) {
            // The startup trace span is opened only in the main process.
            TraceRegistry.startSpan("Application#Startup");
            this.processHandler = new MainProxyApplication(currProcess);
        } else if (TextUtils.equals(currProcess, defaultProcess + ":downloader")) {
            this.processHandler = new CartoonProxyApplication(currProcess);
        } else if (TextUtils.equals(currProcess, defaultProcess + ":pushservice") || TextUtils.equals(currProcess, defaultProcess + ":child")) {
            this.processHandler = new DefaultProxyApplication(currProcess);
        }
    }

    private void checkPermissionAndInit() {
        ProxyBaseApplication proxyBaseApplica = this.processHandler;
        // The handler's onCreate runs before the permission step; initWithPermission runs here
        // only when PermissionUtil reports permissions as unsupported for this application.
        if (proxyBaseApplica != null) proxyBaseApplica.onCreate(getApplication());
        if (!PermissionUtil.isPermissionSupported(getApplication())) {
            initWithPermission();
        }
    }

    private void registerParentControlSync() {
        // Registered under the key ParentControlSync; login and user-info changes both call
        // refreshAllFromCurrent, while logout clears WelleVikPermission's cache before notifying
        // ParentControlSync.
        LoginListenerRegistry.getInstance().registerListener("ParentControlSync",
                new LoginListenerAdapter() {
                    @Override
                    public void login() {
                        ParentControlSync.refreshAllFromCurrent();
                    }

                    @Override
                    public void logout() {
                        WelleVikPermission.INSTANCE.clearAllCache();
                        ParentControlSync.onLogout();
                    }

                    @Override
                    public void onLoginUserInfoChanged() {
                        ParentControlSync.refreshAllFromCurrent();
                    }
                });
    }

    private void initDebugLogging(Context baseContext) {
        // Called after PrefsStore.init when a handler exists; true turns on full logging in all
        // three loggers, false silences the first two and leaves the router logger's setting
        // untouched.
        boolean debug = PrefsStore.getBoolean(baseContext, "debug", false);
        if (debug) {
            Logger.Companion.setLogLevel(Logger.LogLevel.FULL);
            Logger2.setDebug(true);
            org.velreren.video.router.utils.Logger2.setEnabled(true);
        } else {
            Logger.Companion.setLogLevel(Logger.LogLevel.NONE);
            Logger2.setDebug(false);
        }
    }

    /**
     * Either 0 or 1, starting at 0; changed only by updateForegroundState.
     */
    private int foregroundState;

    private void updateForegroundState(boolean isForeground) {
        // Nothing changes, foregroundState included, while AsrState.asrReady is false.
        if (!AsrState.asrReady) {
            return;
        }
        // A true notification moves 0 to 1 and stops and pauses voice input unless
        // PlayerLauncher.isPipEnabled() is true, in which case the state stays 0; a false
        // notification moves 1 back to 0 and resumes the engine. Repeating the same value does
        // nothing.
        if (isForeground && foregroundState == 0 && !PlayerLauncher.isPipEnabled()) {
            foregroundState = 1;
            if (AsrState.asrReady) {
                VoiceEngineManager.getInstance().stopVoiceInput();
                VoiceEngineManager.getInstance().onPause();
            }
        } else if (!isForeground && foregroundState == 1) {
            foregroundState = 0;
            if (AsrState.asrReady) {
                VoiceEngineManager.getInstance().onResume();
            }
        }
    }

    /**
     * Returns the given Resources unchanged.
     */
    public Resources getResources(Resources resources) {
        return resources;
    }

    /**
     * False when no handler exists; otherwise the handler decides.
     */
    protected boolean shouldSkipStartup() {
        if (processHandler != null) {
            return processHandler.shouldSkipStartup(getApplication());
        }
        return false;
    }

    public void initWithPermission() {
        if (processHandler != null) processHandler.initWithPermission(getApplication());
    }


    public void onBaseContextAttached(Context baseContext) {
        // Start time for the duration logged at the end.
        long begin = System.currentTimeMillis();
        DeviceUtils2.init(getApplication());
        // DeviceUtils2.init runs first, and the pad result is then stored in
        // CartoonConstants.pad_test.
        CartoonConstants.pad_test = DeviceUtils2.isPad();
        String defaultProcess = getApplication().getPackageName();
        currProcessName = TextUtils.isEmpty(currProcessName) ? MultiDex.getCurrProcessName(getApplication()) : currProcessName;
        initProxyApplication2(defaultProcess, currProcessName);
        // Handler attach, MMKV setup and PrefsStore.init happen only in processes that got a
        // handler.
        if (this.processHandler != null) {
            this.processHandler.attachBaseContext(getApplication());
            try {
                MMKV.initialize(baseContext);
            } catch (Throwable e) {
                // MMKV's native library may not load (UnsatisfiedLinkError); PrefsStore.init then
                // finds MMKV unusable and keeps its values in process memory.
                Logger2.e("CartoonApplicationDelegate", "MMKV initialize failed: ", e);
            }
            PrefsStore.init();
        }
        initDebugLogging(baseContext);
        AppContext.init();
        AppConstants.init();
        // Uses AppContext.getContext(), so it comes after AppContext.init; the stored low-device
        // flag defaults to false.
        DeviceUtils2.setLowDevice(PrefsStore.getBoolean(AppContext.getContext(), "LOW_DEVICE_STATUS", false));
        Logger2.log("CARTOON_INIT", "[AppStarter] App.onBaseContextAttached: " + (System.currentTimeMillis() - begin));
    }

    public void onCreate() {
        long begin = System.currentTimeMillis();
        String defaultProcess = getApplication().getPackageName();
        currProcessName = TextUtils.isEmpty(currProcessName) ? MultiDex.getCurrProcessName(getApplication()) : currProcessName;
        QyContext.init(getApplication());
        AppConfig.setPartnerId(AppInfo.getPartnerId());
        // Hotfix installation receives this delegate, which extends Tinker's ApplicationLike.
        QYVideoHotfix.install(this);
        int newStartupToken = PingbackService.getInstance().getConfig().startupToken;
        // Startup stops here only when the handler asks to skip and the pingback config's
        // startupToken is above 3: a token of 4 with skip returns, while a token of 3 continues.
        // An early return leaves no login, foreground or lifecycle listeners registered and starts
        // no workers.
        if (shouldSkipStartup() && newStartupToken > 3) {
            return;
        }
        checkPermissionAndInit();
        registerParentControlSync();
        new ForegroundMonitor().register(getApplication(), new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onFront(Activity activity) {
                // Stamps the time that onBack later measures from.
                setLastLeaveNanos(System.nanoTime());
                String className = activity.getClass().getCanonicalName();
                PlayerTimeRecorder.INSTANCE.save();
                AppTimeReporter.reportAppTime();
                // Only the exact canonical class name com.velreren.video.child.MainActivity posts
                // the event.
                if (className.equals("com.velreren.video.child.MainActivity")) {
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4231).setValue(className));
                }
                notifyForegroundChanged(CartoonApplicationDelegate.this, true);
                ForeAudioService.controller.onForeground(activity);
            }

            @Override
            public void onBack(Activity activity) {
                // Skipped until onFront has stamped a nonzero time, and also when the nanoTime
                // difference is not positive.
                if (System.nanoTime() - getLastLeaveNanos() > 0 && getLastLeaveNanos() != 0) {
                    // Nanoseconds to milliseconds: 5,400,000,000,000 ns gives 5,400,000 ms.
                    long idleMs = (System.nanoTime() - getLastLeaveNanos()) / 1000000;
                    // FLUSH_HOME_INTERVAL is treated as minutes; with 60 the limit is 3,600,000
                    // ms, so the 5,400,000 ms above sets LEAVE_MORE_THAN_1H to true.
                    CartoonConstants.LEAVE_MORE_THAN_1H = idleMs > CartoonConstants.FLUSH_HOME_INTERVAL * 60 * 1000;
                    AppTimeReporter.reportIdleTime(idleMs);
                }
                // The false foreground notification is sent even when no idle time was measured.
                notifyForegroundChanged(CartoonApplicationDelegate.this, false);
                ForeAudioService.controller.onBackground(activity);
            }
        });
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A non-null saved state means Android is recreating the activity, which is handed
                // to MainProxyApplication.onActivityRestored; fresh creations are ignored.
                if (savedInstanceState != null) {
                    Logger2.debug("CartoonApplicationDelegate", "executeLazyInitTask");
                    MainProxyApplication.onActivityRestored(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Logger2.info("CARTOON_INIT", "CartoonApplicationDelegate", "App.onCreate before needTaskSync");
        // Starts the task manager's workers; the duration logged next covers all of onCreate up to
        // this point.
        TaskManager.getInstance().startWorkers(2131367398);
        Logger2.info("CARTOON_INIT", "CartoonApplicationDelegate", "App.onCreate after needTaskSync " + (System.currentTimeMillis() - begin));

    }

    public void onTrimMemory(int level) {
        // Memory-trim levels reach only a handler; processes without one ignore them.
        if (this.processHandler != null) {
            this.processHandler.onTrimMemory(level);
        }
    }

    /**
     * Forwards to the application; ActivityLifecycleCallbacks exist from API 14.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
