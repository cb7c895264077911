/*
 * Maps the four player states to codes 0 to 3 and back. getObjectByValue turns any unknown code
 * into PS_Idle, so a value of 7 reads as idle, as does the 0 that IQiyiVodMediaPlayer.GetState
 * returns without an implementation.
 */
package com.iqiyi.player.nativemediaplayer;

public enum PlayerState {
    PS_Idle(0),
    PS_Playing(1),
    PS_Paused(2),
    PS_Stopped(3);

    private final int value;
    public int getValue() { return value; }
    PlayerState(int value) {
        this.value = value;
    }

    public static PlayerState getObjectByValue(int obj_value) {
        PlayerState stateObject;
        switch (obj_value) {
            case 0: stateObject = PS_Idle;  break;
            case 1: stateObject = PS_Playing;  break;
            case 2: stateObject = PS_Paused; break;
            case 3: stateObject = PS_Stopped; break;
            default: stateObject = PS_Idle;  break;
        }
        return stateObject;
    }
};
