/*
 * Gives the pingback kinds the codes 0, 1 and 2 through getValue, with no lookup from code back to
 * constant.
 */
package com.iqiyi.player.nativemediaplayer;

public enum PingbackType {
    PingbackTypeVV(0),
    PingbackTypeStuck(1),
    PingbackTypeTiming(2);

    private final int value;
    public int getValue() { return value; }
    PingbackType(int value) {
        this.value = value;
    }
};
