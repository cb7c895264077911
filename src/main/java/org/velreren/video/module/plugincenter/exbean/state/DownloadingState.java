package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * A download is running: it may be paused, and it ends downloaded, paused or failed.
 */
public class DownloadingState extends BasePluginState {

    public static final String TAG = "DownloadingState";

    public DownloadingState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_DOWNLOADING;
    }

    @Override
    public boolean canPauseDownload(String reason) {
        return true;
    }

    @Override
    public boolean onRestore() {
        // A download cannot survive the process that ran it: a restored entry starts over.
        mOnLineInstance.switchToOriginalState(EVENT_FALLBACK);
        return true;
    }

    @Override
    public void downloading(String stateChangedReason, PluginDownloadObject pd) {
        // Progress: the instance keeps the newest download object.
        mOnLineInstance.switchToDownloadingState(stateChangedReason, pd);
    }

    @Override
    public void downloaded(String stateChangedReason, PluginDownloadObject pd) {
        mOnLineInstance.switchToDownloadedState(stateChangedReason, pd);
    }

    @Override
    public void downloadPaused(String stateChangedReason, PluginDownloadObject pd) {
        mOnLineInstance.switchToDownloadPausedState(stateChangedReason, pd);
    }

    @Override
    public void downloadFailed(String stateChangedReason, PluginDownloadObject pd) {
        mOnLineInstance.switchToDownloadFailedState(stateChangedReason, pd);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
