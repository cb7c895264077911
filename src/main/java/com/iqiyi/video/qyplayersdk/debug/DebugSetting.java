package com.iqiyi.video.qyplayersdk.debug;

/**
 * Debug switches of the player, set from the debug screens (doctor page, debug info list) and kept
 * for the process only.
 */
public final class DebugSetting {

    /** Debug switch: play with the system media player instead of the big core, from the next play page on. */
    public static volatile boolean sIsUseringSystemCore = false;

    private DebugSetting() {
    }
}
