package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.pingback4.PingbackSessionManager;

/**
 * Registered by PingbackSDK in the main process: each screen that comes to the front marks the
 * page time of the pingback session, which starts a new session when the old one has expired.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        PingbackSessionManager.markPageTime();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
