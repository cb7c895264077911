/*
 * Tracks the app's moves between foreground and background through one shared instance, created
 * when the class loads, and passes each switch to a single listener. attach registers a lifecycle
 * callbacks object on the Application, and the package-private notify methods log each switch and
 * forward it. Going to the background also clears the foreground flag and schedules a delayed
 * check on the main handler, and the flag's current value is handed to the listener on each
 * return.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;

import logging.DebugLog;

public class AppLifecycleMonitor {

    private static volatile AppLifecycleMonitor instance = new AppLifecycleMonitor();

    /**
     * Starts true and is cleared on every trip to the background; nothing in this class sets it
     * back to true.
     */
    volatile boolean foreground = true;

    private IAppLifecycleListener listener;
    /**
     * The same Runnable instance is always posted, so removeCallbacks in
     * notifyForegroundToBackground can find and cancel an earlier pending post.
     */
    private final Runnable backgroundCheck = new DelayedBackgroundCheck(this);
    /**
     * Created on the first attach and kept after detach, so a later attach registers the same
     * object again.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static AppLifecycleMonitor getInstance() {
        return instance;
    }

    private AppLifecycleMonitor() {
    }

    final void notifyForegroundToBackground(Activity activity) {
        DebugLog.d("AppLifecycleMonitor", activity.getClass().getSimpleName() + ":\u524d\u53f0->\u540e\u53f0");
        if (listener != null) {
            listener.onForegroundToBackground(activity);
        }
        // The listener is notified before the flag is cleared, so it runs while the flag still
        // holds its previous value.
        foreground = false;
        // Schedules a check 30 seconds after going to the background, run on the main handler;
        // a check still pending from an earlier trip is replaced.
        MainHandlerHolder.getHandler().removeCallbacks(backgroundCheck);
        MainHandlerHolder.getHandler().postDelayed(backgroundCheck, 30 * 1000);
    }

    final void notifyBackgroundToForeground(Activity activity) {
        DebugLog.d("AppLifecycleMonitor", activity.getClass().getSimpleName() + ":\u540e\u53f0->\u524d\u53f0");
        if (listener != null) {
            // Passes the flag as it stands now; BlockHandler reports and resets its counters only
            // when this value is true.
            listener.onBackgroundToForeground(activity,foreground);
        }
    }

    public void attach(Application application) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new LifecycleCallbacks(this);
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setAppLifecycleListener(IAppLifecycleListener listener) {
        this.listener = listener;
    }

    public void detach(Application application) {
        if (lifecycleCallbacks != null) {
            // Does nothing if attach was never called.
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }


}
