/*
 * Wraps a call to the player core's onCoreSurfaceDestroy as a PlayerMessage, with log lines in
 * beforeExecute and afterExecute that are written only when debug logging is enabled.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;

import org.velreren.android.corejar.debug.RestartCallback;

public class SleepPlayer extends PlayerMessage {

    private static final String TAG ="SleepPlayer";
    private final IPlayerCore mPlayerCore;

    public SleepPlayer(IPlayerCore mPlayerCore) {
        this.mPlayerCore = mPlayerCore;
    }

    @Override
    public void beforeExecute() {
        if (RestartCallback.isDebugEnabled()) {
            RestartCallback.logAll("PLAY_SDK_CORE", new Object[]{TAG, "; begin to execute"});
        }
    }

    @Override
    public void execute() {
        // The constructor accepts a null core without checking it, so this guard turns execute
        // into a no-op in that case.
        if (mPlayerCore != null) {
            mPlayerCore.onCoreSurfaceDestroy();
        }
    }

    @Override
    public void afterExecute() {
        if (RestartCallback.isDebugEnabled()) {
            RestartCallback.logAll("PLAY_SDK_CORE", new Object[]{TAG, ";  finished"});
        }
    }
}
