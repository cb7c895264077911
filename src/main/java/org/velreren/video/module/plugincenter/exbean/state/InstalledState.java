package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * The plugin is installed: it may be launched or uninstalled.
 */
public class InstalledState extends BasePluginState {

    public static final String TAG = "InstalledState";

    public InstalledState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_INSTALLED;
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
