package helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the activities created and destroyed in the application while it is registered, so that
 * the home screen can tell on its way out whether any other screen is still alive.
 */
public class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    public int createdCount;
    public int destroyedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyedCount++;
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
}
