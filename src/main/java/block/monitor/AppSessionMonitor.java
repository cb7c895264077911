/*
 * Tracks whether the app as a whole is visible by counting started activities, and reports each
 * visible-to-hidden and hidden-to-visible change to a single AppStateListener. The same activity
 * callbacks also forward create, start, resume, pause, stop and destroy events, plus fragment
 * lifecycle callbacks, to one shared ApmLifecycleObserver. A background change sets inForeground
 * to false and posts a reset on the loop handler thread 30 seconds later, so the flag passed with
 * the next foreground event tells whether the app came back before or after that window.
 * registerCallbacks must be called with the Application before any event is seen.
 */
package block.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.qualafen.crashreporter.core.ApmLifecycleObserver;

import logging.AppLogger;

public class AppSessionMonitor {

    /**
     * Created eagerly by the static initializer, so getInstance never returns null and needs no
     * locking.
     */
    private volatile static AppSessionMonitor instance;
    private AppStateListener listener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Only read when it is passed to the listener on a foreground event: false means the app came
     * back within 30 seconds of going to the background, true means the delayed reset has already
     * run.
     */
    private volatile boolean inForeground = true;

    private AppSessionMonitor() {
    }

    public static AppSessionMonitor getInstance() {
        return instance;
    }

    static {
        instance = new AppSessionMonitor();
    }

    /**
     * Reached only from onActivityStarted, when an activity starts after a real background change.
     */
    private void onForeground(Activity activity) {
        AppLogger.info("AppSessionMonitor", activity.getClass().getSimpleName()+":"+"后台->前台");
        if (listener != null) {
            listener.onBackgroundToForeground(activity, inForeground);
        }
    }

    /**
     * Posted 30 seconds after each background change; for example, hidden at 0 s and shown again
     * at 10 s gives the listener false, while shown again at 40 s gives true.
     */
    private final Runnable foregroundReset = new Runnable() {
        @Override
        public void run() {
            inForeground = true;
        }
    };

    private void onBackground(Activity activity) {
        AppLogger.info("AppSessionMonitor", activity.getClass().getSimpleName() + ":" + "前台->后台");
        if (listener != null) {
            listener.onForegroundToBackground(activity);
        }
        inForeground = false;
        // Each trip to the background replaces any pending reset with a new one.
        BackgroundHandlers.getLoopHandler().removeCallbacks(foregroundReset);
        BackgroundHandlers.getLoopHandler().postDelayed(foregroundReset, 30 * 1000L);
    }

    private ApmLifecycleObserver lifecycleObserver = new ApmLifecycleObserver();

    /**
     * The callbacks object is built only once and reused on later calls, and its counters live
     * inside that object.
     */
    public void registerCallbacks(Application application) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                // Number of activities between onStart and onStop across the app; a drop to zero
                // is what marks the app as hidden.
                private int startedCount = 0;
                // Starts true so the first activity start at launch produces no foreground event;
                // only a start after a real background change does.
                private boolean sessionForeground = true;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (activity instanceof LifecycleOwner) {
                        lifecycleObserver.onCreate((LifecycleOwner) activity);
                    }
                    // The true flag registers recursively, so fragments in child fragment managers
                    // are reported too.
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycleObserver, true);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        lifecycleObserver.onDestroy((LifecycleOwner) activity);
                    }
                    // Unregisters the same observer that onActivityCreated registered, so the
                    // fragment manager drops its reference when the activity is destroyed.
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleObserver);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        lifecycleObserver.onPause((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        lifecycleObserver.onResume((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Counted before the foreground check so the matching stop from this activity
                    // balances it.
                    startedCount++;
                    if (!sessionForeground) {
                        sessionForeground = true;
                        onForeground(activity);
                    }
                    if (activity instanceof LifecycleOwner) {
                        lifecycleObserver.onStart((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedCount--;
                    // An activity recreated for a configuration change, such as a rotation, stops
                    // before its replacement starts; skipping it keeps that brief drop to zero
                    // from being reported as going to the background.
                    if (startedCount == 0 && !activity.isChangingConfigurations()) {
                        sessionForeground = false;
                        onBackground(activity);
                    }
                    if (activity instanceof LifecycleOwner) {
                        lifecycleObserver.onStop((LifecycleOwner) activity);
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public ApmLifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    /**
     * Holds one listener; a later call replaces the earlier one, and null silences both
     * notifications.
     */
    public void setListener(AppStateListener listener) {
        this.listener = listener;
    }
}
