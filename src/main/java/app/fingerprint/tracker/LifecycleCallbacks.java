package app.fingerprint.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells the tracker which activity comes to the front and when it leaves. */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final ActivityTracker tracker;

    public LifecycleCallbacks(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        tracker.setCurrentActivity(activity);
        ActivityTracker.currentActivityFlag = 1;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        tracker.setCurrentActivity(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
