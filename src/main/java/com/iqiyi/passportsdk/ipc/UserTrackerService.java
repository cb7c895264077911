/*
 * Bound service that creates a UserTrackerImpl on creation and stops it on destruction. Each bind
 * returns a new UserTrackerBinder wrapping this service. Remote callbacks are held in a
 * RemoteCallbackList, which is killed on destroy so that no registered callbacks remain.
 */
package com.iqiyi.passportsdk.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.support.annotation.Nullable;

import org.velreren.video.module.event.passport.UserTracker;

public class UserTrackerService extends Service {
    /**
     * Package-private, so other classes in this package can reach it through the service instance.
     */
    RemoteCallbackList<IUserTrackerCb> callbacks = new RemoteCallbackList<IUserTrackerCb>();
    private UserTracker tracker;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new UserTrackerBinder(this);
    }

    @Override
    public void onCreate() {
        tracker = new UserTrackerImpl(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        tracker.stopTracking();
        if (callbacks != null) {
            try {
                // kill() unregisters every callback and leaves the list unusable. Failures are
                // only printed, so super.onDestroy still runs.
                callbacks.kill();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
