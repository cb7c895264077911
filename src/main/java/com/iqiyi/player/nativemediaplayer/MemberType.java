/*
 * Lists member kinds with fixed int codes and converts in both directions. getValue gives the
 * code, and getObjectByValue maps 0, 1 or 2 back to a constant, turning any other code into
 * MemberTypeNone.
 */
package com.iqiyi.player.nativemediaplayer;

public enum MemberType {
    MemberTypeNone(0),
    MemberTypeSuperVip(1),
    MemberTypeOnlySkipAd(2);

    private final int value;
    MemberType(int value) { this.value = value; }
    public int getValue() { return value; }

    public static MemberType getObjectByValue(int obj_value) {
        MemberType enumObject;
        switch (obj_value) {
            case 0:
                enumObject = MemberTypeNone;
                break;
            case 1:
                enumObject = MemberTypeSuperVip;
                break;
            case 2:
                enumObject = MemberTypeOnlySkipAd;
                break;
            default:
                enumObject = MemberTypeNone;
                break;
        }
        return enumObject;
    }
};
