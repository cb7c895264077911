package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app as a whole comes to the foreground and leaves it, from the count of started
 * activities: the first start is a foreground change, the last stop a background one.
 */
public class PingbackManager implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundCallback {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private ForegroundCallback callback;
    private int startedCount;
    private boolean foreground;

    public void register(Application application, ForegroundCallback callback) {
        this.callback = callback;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!foreground) {
            foreground = true;
            if (callback != null) {
                callback.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A configuration change stops and starts the same activity; that is no background trip.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && foreground && !activity.isChangingConfigurations()) {
            foreground = false;
            if (callback != null) {
                callback.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
