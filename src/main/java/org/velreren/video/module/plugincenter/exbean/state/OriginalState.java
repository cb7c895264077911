package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

/**
 * The state of a plugin known from the network list and not yet downloaded: it may start a
 * download and nothing else.
 */
public class OriginalState extends BasePluginState {

    public static final String TAG = "OriginalState";

    public OriginalState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_ORIGINAL;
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

        // Nothing is on disk yet, so an installed newcomer takes this one's place.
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
