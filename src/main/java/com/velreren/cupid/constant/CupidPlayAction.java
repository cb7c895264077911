package com.velreren.cupid.constant;

/**
 * 播放动作：why an episode starts playing, passed to the ad engine with the episode.
 */
public enum CupidPlayAction {

    //未知
    PLAY_ACTION_UNKNOWN(0),
    //播放器重启后续播
    PLAY_ACTION_REBOOT_PLAYER(1);

    private final int value;

    CupidPlayAction(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
