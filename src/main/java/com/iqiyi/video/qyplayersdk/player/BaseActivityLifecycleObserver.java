/*
 * Gives Activity lifecycle observers a default base. Start, resume, pause and stop only log, when
 * PlayerSdkLog.isDebug() is true, that the observer named by getTag was notified, while create and
 * destroy do nothing. Subclasses override the callbacks they need and must still implement
 * isCareActivityState, which stays abstract here.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public abstract class BaseActivityLifecycleObserver implements IActivityLifecycleObserver {

    /**
     * Protected so a subclass can assign its own name; getTag returns it for every log line, and a
     * subclass may override getTag instead.
     */
    protected String mTag = "BaseActivityLifecycleObserver";

    protected String getTag() {
        return mTag;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Start.");
        }
    }

    @Override
    public void onActivityResume() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Resume.");
        }
    }

    @Override
    public void onActivityPause() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.d("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Pause.");
        }
    }

    @Override
    public void onActivityStop() {
        if (PlayerSdkLog.isDebug()) {
            PlayerSdkLog.i("PLAY_SDK", getTag() + " has been notified Activity Lifecycle: Stop.");
        }
    }

    @Override
    public void onActivityDestory() {

    }
}
