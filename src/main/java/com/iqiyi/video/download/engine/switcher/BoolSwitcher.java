package com.iqiyi.video.download.engine.switcher;

/**
 * A switcher held in a flag; turnOff() stops the work that checks it.
 */
public class BoolSwitcher implements ISwitcher {

    private volatile boolean mOn;

    public BoolSwitcher(boolean on) {
        mOn = on;
    }

    @Override
    public boolean isOn() {
        return mOn;
    }

    public void turnOff() {
        mOn = false;
    }
}
