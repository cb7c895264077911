package org.velreren.video.module.plugincenter.exbean.state;

import plugin.policy.PluginFiles;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * The install failed: the plugin may be installed again from a still valid file, or downloaded
 * again.
 */
public class InstallFailedState extends BasePluginState {

    public static final String TAG = "InstallFailedState";

    public InstallFailedState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_INSTALL_FAILED;
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public int canInstallExt(String reason) {
        // A file that no longer passes the checks must be downloaded again.
        if (!PluginFiles.isValidPlugin(mOnLineInstance.pluginPath, mOnLineInstance.pluginTotalSize, mOnLineInstance.md5)) {
            return CAN_INSTALL_HINT_FILE_INCORRECT;
        }
        // Retried on an install request or the first auto install, or when the plugin process can
        // be killed.
        if (EVENT_FIRST_AUTO_INSTALL.equals(reason) || isInstallStatus(reason) || mOnLineInstance.canKillPluginProcess()) {
            return CAN_INSTALL_HINT_YES;
        }
        return CAN_INSTALL_HINT_NO;
    }

    @Override
    public void installing(String stateChangedReason) {
        mOnLineInstance.switchToInstallingState(stateChangedReason);
    }

    @Override
    public void downloading(String stateChangedReason, PluginDownloadObject pd) {
        mOnLineInstance.switchToDownloadingState(stateChangedReason, pd);
    }

    public OnLineInstance update(OnLineInstance onLineInstance) {

        // An installed newcomer takes this failed one's place.
        if (onLineInstance.mPluginState instanceof InstalledState) {
            mOnLineInstance.certainPlugin.replaceOnlineInstance(mOnLineInstance, onLineInstance);
            return onLineInstance;
        }

        return super.update(onLineInstance);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
