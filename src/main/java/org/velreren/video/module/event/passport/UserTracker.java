package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Follows the signed-in user for a screen or module: from construction until stopTracking(),
 * onCurrentUserChanged is called whenever the user changes (login, logout, switch). The passport
 * side does the watching through the tracker its factory makes (UserTrackerFactory); without a
 * factory installed nothing is reported.
 */
public abstract class UserTracker {

    private final UserTrackerFactory.ISdkUserTracker sdkTracker;

    public UserTracker() {
        sdkTracker = UserTrackerFactory.get().createSdkUserTracker(
                new UserTrackerFactory.IModuleUserTracker() {
                    @Override
                    public void onCurrentUserChanged_public(UserInfo oldUser, UserInfo newUser) {
                        onCurrentUserChanged(oldUser, newUser);
                    }
                });
    }

    protected abstract void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser);

    public void stopTracking() {
        if (sdkTracker != null) {
            sdkTracker.stopTracking();
        }
    }
}
