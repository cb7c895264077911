package com.iqiyi.video.download.video.engine.switcher;

/**
 * A flag that a video task's requests check: they go on while isOn().
 */
public interface IVideoSwitcher {
    boolean isOn();
}
