package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * The plugin was removed: like the original state, it may be downloaded again.
 */
public class UninstalledState extends BasePluginState {

    public static final String TAG = "UninstalledState";

    public UninstalledState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_UNINSTALLED;
    }

    @Override
    public boolean canDownload(String reason) {
        return true;
    }

    @Override
    public void downloading(String stateChangedReason, PluginDownloadObject pd) {
        mOnLineInstance.switchToDownloadingState(stateChangedReason, pd);
    }

    public OnLineInstance update(OnLineInstance onLineInstance) {

        // An installed newcomer takes the removed one's place.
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
