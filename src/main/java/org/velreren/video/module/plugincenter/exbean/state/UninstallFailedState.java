package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * Removing the plugin failed, so it is still installed: it may be launched, and uninstalled
 * again.
 */
public class UninstallFailedState extends BasePluginState {

    public static final String TAG = "UninstallFailedState";

    public UninstallFailedState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_UNINSTALL_FAILED;
    }

    @Override
    public boolean canLaunch(String reason) {
        return true;
    }

    @Override
    public boolean canUninstall(String reason) {
        return true;
    }

    @Override
    public void uninstalling(String stateChangedReason) {
        mOnLineInstance.switchToUninstallingState(stateChangedReason);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
