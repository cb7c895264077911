/*
 * State for a plugin whose file has finished downloading, at level 4. Install checks verify the
 * file first, and a bad file moves the instance to the download-failed state. Installing starts
 * the instance's installing switch. Restoring falls back to the original state when the file is
 * missing.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import plugin.policy.PluginFiles;

import java.io.File;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

public class DownloadedState extends BasePluginState {

    public static final String TAG = "DownloadedState";

    public DownloadedState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_DOWNLOADED;
    }

    @Override
    public int canInstallExt(String reason) {
        // Only type 2, type 0, or an install-status reason reach the checks below; every other
        // case returns NO.
        if (mOnLineInstance.type == 2 ||
                mOnLineInstance.type == 0 ||
                isInstallStatus(reason)) {
            // Checks the file at pluginPath against the expected size and md5. A failure moves the
            // instance to the download-failed state with EVENT_PLUGIN_FILE_VALIDATE, which makes
            // that state answer FILE_INCORRECT too, so this query can change the current state.
            if (!PluginFiles.isValidPlugin(mOnLineInstance.pluginPath, mOnLineInstance.pluginTotalSize, mOnLineInstance.md5)) {

                mOnLineInstance.switchToDownloadFailedState(EVENT_PLUGIN_FILE_VALIDATE, mOnLineInstance.mPluginDownloadObject);
                return CAN_INSTALL_HINT_FILE_INCORRECT;
            }
            // A valid file installs on the first auto install, on an install-status reason, or
            // when the plugin process can be killed.
            if (EVENT_FIRST_AUTO_INSTALL.equals(reason) ||
                    isInstallStatus(reason) ||
                    mOnLineInstance.canKillPluginProcess()) {
                return CAN_INSTALL_HINT_YES;
            }
        }

        return CAN_INSTALL_HINT_NO;
    }

    @Override
    public void installing(String reason) {
        mOnLineInstance.switchToInstallingState(reason);
    }

    @Override
    public boolean onRestore() {
        boolean isHandle = false;
        // A missing file resets the instance to the original state with EVENT_FALLBACK and reports
        // the restore as handled.
        if (!new File(mOnLineInstance.pluginPath).exists()) {
            mOnLineInstance.switchToOriginalState(EVENT_FALLBACK);
            isHandle = true;
        }

        return isHandle || super.onRestore();
    }

    @Override
    public String getName() {
        return TAG;
    }

    public OnLineInstance update(OnLineInstance onLineInstance) {

        if (onLineInstance.mPluginState instanceof InstalledState) {
            mOnLineInstance.certainPlugin.replaceOnlineInstance(mOnLineInstance, onLineInstance);
            return onLineInstance;
        }

        return super.update(onLineInstance);
    }
}
