/*
 * Enumerates media source kinds with codes 0 to 11 and converts both ways through getValue and
 * getObjectByValue.
 */
package com.iqiyi.player.nativemediaplayer;

public enum PlayerType {
    AT_Unknown(0),
    AT_IQIYI(1),
    AT_PPS(2),
    AT_M3U8(3),
    AT_MP4(4),
    AT_LIVE(5),
    AT_LOCAL(6),
    AT_PFVS(7),
    AT_CLOUDVIDEO(8),
    AT_CLOUDQSV(9),
    AT_HLS(10),
    AT_RTMP(11);


    private final int value;
    public int getValue() { return value; }
    PlayerType(int value) {
        this.value = value;
    }

    /**
     * Each code currently equals the constant's ordinal, but the lookup is an explicit switch. A
     * new constant therefore needs its own case no matter where it is inserted.
     */
    public static PlayerType getObjectByValue(int obj_value) {
        PlayerType enumObject;
        switch (obj_value) {
            case 0: enumObject = AT_Unknown;  break;
            case 1: enumObject = AT_IQIYI;  break;
            case 2: enumObject = AT_PPS; break;
            case 3: enumObject = AT_M3U8; break;
            case 4: enumObject = AT_MP4; break;
            case 5: enumObject = AT_LIVE; break;
            case 6: enumObject = AT_LOCAL; break;
            case 7: enumObject = AT_PFVS; break;
            case 8: enumObject = AT_CLOUDVIDEO; break;
            case 9: enumObject = AT_CLOUDQSV; break;
            case 10: enumObject = AT_HLS; break;
            case 11: enumObject = AT_RTMP;  break;
            // Codes outside 0 to 11, such as -1 or 12, fall back to AT_Unknown, the same constant
            // that code 0 maps to. The result therefore cannot show whether the input code was
            // valid.
            default: enumObject = AT_Unknown;  break;
        }
        return enumObject;
    }
};
