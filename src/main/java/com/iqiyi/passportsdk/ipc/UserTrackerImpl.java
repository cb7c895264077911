package com.iqiyi.passportsdk.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTracker;

/**
 * UserTrackerService's tracker in the main process: hands each change of the signed-in user to
 * every registered client callback.
 */
public class UserTrackerImpl extends UserTracker {

    private final UserTrackerService service;

    public UserTrackerImpl(UserTrackerService service) {
        this.service = service;
    }

    @Override
    protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
        RemoteCallbackList<IUserTrackerCb> callbacks = service.callbacks;
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    callbacks.getBroadcastItem(i).onCurrentUserChanged(oldUser, newUser);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }
}
