/*
 * Tracks whether the app is in the foreground for picture-in-picture by listening to every
 * activity lifecycle event, logging each one, and rechecking on start and stop whether the
 * device's top task belongs to this app. Only transitions are reported: the listener hears
 * onForeground or onBackground when the stored state changes, and repeated starts or stops with
 * the same outcome stay silent.
 */
package app.pip;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.player11.Logger2;

import org.velreren.context.QyContext;

class AppStatusMonitor2
        implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts true, so a first start while this app is on top sends no onForeground call.
     */
    private boolean foreground;
    /**
     * May be null; callbacks are skipped until one is set.
     */
    private StatusListener listener;

    AppStatusMonitor2() {
        foreground = true;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setStateListener(StatusListener statuslistener) {
        listener = statuslistener;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger2.log("AppStatusMonitorOfPIP", "onActivityCreated: ", activity.getClass().getCanonicalName());
    }

    public void onActivityDestroyed(Activity activity) {
        Logger2.log("AppStatusMonitorOfPIP", "onActivityDestroyed: ", activity.getClass().getCanonicalName());
    }

    public void onActivityPaused(Activity activity) {
        Logger2.log("AppStatusMonitorOfPIP", "onActivityPaused: ", activity.getClass().getCanonicalName());
    }

    public void onActivityResumed(Activity activity) {
        Logger2.log("AppStatusMonitorOfPIP", "onActivityResumed: ", activity.getClass().getCanonicalName());
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger2.log("AppStatusMonitorOfPIP", "onActivitySaveInstanceState: ", activity.getClass().getCanonicalName());
    }

    public void onActivityStarted(Activity activity) {
        Logger2.log("AppStatusMonitorOfPIP", "onActivityStarted: ", activity.getClass().getCanonicalName());
        // Checks the top task rather than the started activity itself, and the !foreground test
        // stops a repeat notification.
        if (PipHelper.isTopActivityOfApp(QyContext.getAppContext()) && !foreground) {
            foreground = true;
            if (listener != null) {
                listener.onForeground();
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        Logger2.log("AppStatusMonitorOfPIP", "onActivityStopped: ", activity.getClass().getCanonicalName());
        // Mirror of the start check: becomes background only once the top task is no longer this
        // app's package.
        if (!PipHelper.isTopActivityOfApp(QyContext.getAppContext()) && foreground) {
            foreground = false;
            if (listener != null) {
                listener.onBackground();
            }
        }
    }

    interface StatusListener {

        void onBackground();

        void onForeground();
    }
}
