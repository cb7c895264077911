/*
 * Holds one progress value awaiting sync, using -2 as the unset value, which both the field
 * default and reset restore.
 */
package com.iqiyi.video.qyplayersdk.player;

public class CurrentState {

    private long progressNeedSync = -2L;

    public CurrentState() {

    }

    public long getProgressNeedSync() {
        return progressNeedSync;
    }

    public void setProgressNeedSync(long progressNeedSync) {
        this.progressNeedSync = progressNeedSync;
    }

    public void reset() {
        progressNeedSync = -2L;
    }
}
