package app.fingerprint.tracker;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Which activity of the app is in front, for the fingerprint client once the cloud configuration
 * turns tracking on: set at the start, then kept up by the lifecycle callbacks.
 */
public class ActivityTracker {

    /** 1 once an activity in front has been seen, 0 before. */
    public static int currentActivityFlag;

    /** The callbacks registered with the application, or null before tracking starts. */
    public LifecycleCallbacks lifecycleCallbacks;

    private WeakReference<Activity> currentActivity;

    public static final class TrackerHolder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        private TrackerHolder() {
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }
}
