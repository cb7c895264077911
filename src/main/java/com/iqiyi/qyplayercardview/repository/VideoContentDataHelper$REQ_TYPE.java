/*
 * Enum of request kinds. valueOfPart maps a numeric part to a constant: 1, 2 and 3 give PART1 to
 * PART3, 4 gives PAOPAOPART, and any other number, including 0 or a negative, gives UNKNOWN. It
 * never returns ALL, PARTLY or FULL_EPISODE.
 */
package com.iqiyi.qyplayercardview.repository;

public enum VideoContentDataHelper$REQ_TYPE {
    ALL,
    PART1,
    PART2,
    PART3,
    PARTLY,
    FULL_EPISODE,
    PAOPAOPART,
    UNKNOWN;

    public static VideoContentDataHelper$REQ_TYPE valueOfPart(int part) {
        VideoContentDataHelper$REQ_TYPE type;
        switch (part) {
            case 1:
                type = PART1;
                break;
            case 2:
                type = PART2;
                break;
            case 3:
                type = PART3;
                break;
            case 4:
                type = PAOPAOPART;
                break;
            default:
                type = UNKNOWN;
                break;
        }
        return type;
    }
}
