/*
 * Numbers the P2P kinds 0 to 4 and exposes each code through getValue. It offers no lookup from
 * code back to constant.
 */
package com.iqiyi.player.nativemediaplayer;

public enum P2PType {
    P2PType_HCDN(0),
    P2PType_IQIYI(1),
    P2PType_PPS(2),
    P2PType_LIVE(3),
    P2PType_RTMP(4);
    private final int value;
    public int getValue() { return value; }
    P2PType(int value) {
        this.value = value;
    }
};
