package org.velreren.video.module.plugincenter.exbean.state;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * The network list no longer offers this version: nothing may be done with it until it comes
 * back on line (onLine switches it to the original state).
 */
public class OffLineState extends BasePluginState {

    public static final String TAG = "OffLineState";

    public OffLineState(OnLineInstance onLineInstance, String stateReason) {
        super(onLineInstance, stateReason);
        mStateLevel = STATE_LEVEL_OFFLINE;
    }

    @Override
    public boolean canOnLine() {
        return true;
    }

    @Override
    public boolean canOffLine(String reason) {
        // Already off line.
        return false;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
