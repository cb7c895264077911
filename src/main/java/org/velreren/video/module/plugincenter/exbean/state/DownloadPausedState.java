/*
 * State for a paused plugin download, at level 2. It decides whether a download may resume from
 * the pause reason and the new request. Resuming hands the download object to the instance's
 * downloading switch.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import android.text.TextUtils;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class DownloadPausedState extends BasePluginState {

    public static final String TAG = "DownloadPausedState";

    public DownloadPausedState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_DOWNLOAD_PAUSED;
    }

    @Override
    public boolean canDownload(String reason) {
        // A manual download always resumes. Any other request resumes unless the pause was manual.
        // For example, auto-paused plus "auto download" gives true, while manually paused plus
        // "auto download" gives false.
        return EVENT_MANUALLY_DOWNLOAD.equals(reason) || !TextUtils.equals(EVENT_MANUALLY_PAUSE, mStateReason);
    }

    @Override
    public void downloading(String stateChangedReason, PluginDownloadObject pd) {
        mOnLineInstance.switchToDownloadingState(stateChangedReason, pd);
    }

    public OnLineInstance update(OnLineInstance onLineInstance) {

        // An installed incoming instance replaces this one in its plugin and is returned, instead
        // of going through the base update.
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
