package com.iqiyi.video.download.engine.switcher;

/**
 * A flag that long-running download work checks between steps: it goes on while isOn().
 */
public interface ISwitcher {
    boolean isOn();
}
