/*
 * State entered after a plugin download fails, at level 3. It always allows a new download, which
 * hands the download object back to the instance's downloading switch. Install queries report a
 * corrupt file only when the failure came from file or signature validation.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class DownloadFailedState extends BasePluginState {

    public static final String TAG = "DownloadFailedState";

    public DownloadFailedState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_DOWNLOAD_FAILED;
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public int canInstallExt(String reason) {

        // Only these two reasons give FILE_INCORRECT; the patch validation reasons return NO. The
        // reason argument is not consulted.
        if (EVENT_PLUGIN_FILE_VALIDATE.equals(this.mStateReason) || EVENT_PLUGIN_SIGN_VALIDATE.equals(this.mStateReason)) {
            return CAN_INSTALL_HINT_FILE_INCORRECT;
        }

        return CAN_INSTALL_HINT_NO;

    }

    @Override
    public void downloading(String stateChangedReason, PluginDownloadObject pd) {
        mOnLineInstance.switchToDownloadingState(stateChangedReason, pd);
    }

    public OnLineInstance update(OnLineInstance onLineInstance) {

        // An incoming instance that is already installed replaces this one in its plugin and is
        // returned, instead of being merged through the base update.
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
