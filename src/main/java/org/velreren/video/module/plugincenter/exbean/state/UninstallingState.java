package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * The plugin is being removed: it ends uninstalled or uninstall-failed.
 */
public class UninstallingState extends BasePluginState {

    public static final String TAG = "UninstallingState";

    public UninstallingState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_UNINSTALLING;
    }

    @Override
    public void uninstalled(String stateChangedReason) {
        mOnLineInstance.switchToUninstalledState(stateChangedReason);
    }

    @Override
    public void uninstallFailed(String stateChangedReason) {
        mOnLineInstance.switchToUninstallFailedState(stateChangedReason);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
