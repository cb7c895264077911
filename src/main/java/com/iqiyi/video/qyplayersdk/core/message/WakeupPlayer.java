/*
 * Counterpart of SleepPlayer. It captures a Surface with its width and height and, on execute,
 * passes all three to the player core's onCoreSurfaceCreated, with debug-only log lines before and
 * after.
 */
package com.iqiyi.video.qyplayersdk.core.message;

import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;

import org.velreren.android.corejar.debug.RestartCallback;

public class WakeupPlayer extends PlayerMessage {

    private static final String TAG ="WakeupPlayer";
    private final IPlayerCore mPlayerCore;

    private final int mWidth;
    private final int mHeight;
    private final Surface mSurface;

    /**
     * The parameter order is surface, width, height, the same order execute forwards them in. The
     * fields are final, so execute always uses the dimensions captured here.
     */
    public WakeupPlayer(IPlayerCore mPlayerCore, Surface surface, int width, int height) {
        this.mPlayerCore = mPlayerCore;
        this.mSurface = surface;
        this.mHeight = height;
        this.mWidth = width;
    }

    @Override
    public void beforeExecute() {
        if (RestartCallback.isDebugEnabled()) {
            RestartCallback.logAll("PLAY_SDK_CORE", new Object[]{TAG, "; begin to execute"});
        }
    }

    @Override
    public void execute() {
        // A null core, which the constructor does not reject, makes execute do nothing.
        if (mPlayerCore != null) {
            mPlayerCore.onCoreSurfaceCreated(mSurface, mWidth, mHeight);
        }
    }

    @Override
    public void afterExecute() {
        if (RestartCallback.isDebugEnabled()) {
            RestartCallback.logAll("PLAY_SDK_CORE", new Object[]{TAG, ";  finished"});
        }
    }
}
