/*
 * Holds one process-wide factory slot through which an SDK-side user tracker is built and linked
 * to a module-side listener for current-user changes. Until setSdkUserTrackerFactory is called,
 * createSdkUserTracker returns null, so the setter must run first.
 */
package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

public class UserTrackerFactory {

    private ISdkUserTrackerFactory iSdkUserTrackerFactory;

    public interface ISdkUserTrackerFactory {
        ISdkUserTracker create();
    }

    public interface ISdkUserTracker {
        void stopTracking();
        void setModuleUserTracker(IModuleUserTracker cb);
    }

    public interface IModuleUserTracker {
        void onCurrentUserChanged_public(UserInfo oldUser, UserInfo newUser);
    }

    private UserTrackerFactory() {
    }

    public static UserTrackerFactory get() {
        return SingletonHolder.instance;
    }

    /**
     * Returns null when no factory is set or when the factory itself returns null, and only a
     * non-null tracker gets cb attached.
     */
    public ISdkUserTracker createSdkUserTracker(IModuleUserTracker cb) {
        ISdkUserTracker tracker = null;
        if (iSdkUserTrackerFactory != null) {
            tracker = iSdkUserTrackerFactory.create();
        }
        if (tracker != null) {
            tracker.setModuleUserTracker(cb);
        }
        return tracker;
    }

    public void setSdkUserTrackerFactory(ISdkUserTrackerFactory factory) {
        this.iSdkUserTrackerFactory = factory;
    }

    private static class SingletonHolder {
        private static UserTrackerFactory instance = new UserTrackerFactory();
    }
}
