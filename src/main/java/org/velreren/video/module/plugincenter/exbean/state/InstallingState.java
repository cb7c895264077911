package org.velreren.video.module.plugincenter.exbean.state;

import java.io.File;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * The downloaded file is being installed: it ends installed or install-failed.
 */
public class InstallingState extends BasePluginState {

    public static final String TAG = "InstallingState";

    public InstallingState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_INSTALLING;
    }

    @Override
    public boolean onRestore() {
        // The install was cut off with the process: go back to the downloaded file if it is still
        // there, else download again.
        if (mOnLineInstance.pluginPath != null && new File(mOnLineInstance.pluginPath).exists()) {
            mOnLineInstance.switchToDownloadedState(EVENT_FALLBACK, mOnLineInstance.mPluginDownloadObject);
        } else {
            mOnLineInstance.switchToOriginalState(EVENT_FALLBACK);
        }
        return true;
    }

    @Override
    public void installed(String stateChangedReason) {
        mOnLineInstance.switchToInstalledState(stateChangedReason);
    }

    @Override
    public void installFailed(String stateChangedReason) {
        mOnLineInstance.switchToInstallFailedState(stateChangedReason);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
