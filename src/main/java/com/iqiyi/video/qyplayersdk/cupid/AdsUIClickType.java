/*
 * Lists ad UI click types, each bound to an int code from 0 to 8, and maps a code back to its
 * constant through getAdsClickTypeByValue.
 */
package com.iqiyi.video.qyplayersdk.cupid;

public enum  AdsUIClickType {

    IQIYI_LOGO(0),
    SKIP_ADS(1),
    DETAIL(2),
    CHANGE_SCREEN(3),
    PAUSE(4),
    PLAY(5),
    BACK(6),
    METU(7),
    UNMETU(8);

    /**
     * This code is what getValue returns, and it must agree with the switch below, so a new
     * constant also needs a case there.
     */
    private final int value;

    AdsUIClickType(int type) {
        value = type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a code back with an explicit switch. Any code outside 0 to 8, negatives included, falls
     * back to IQIYI_LOGO, so an unknown code cannot be told apart from 0. For example, 7 gives
     * METU and 42 gives IQIYI_LOGO.
     */
    public static AdsUIClickType getAdsClickTypeByValue(int type) {
        AdsUIClickType adsUIEventType = IQIYI_LOGO;
        switch (type) {
            case 0:
                adsUIEventType = IQIYI_LOGO;
                break;
            case 1:
                adsUIEventType = SKIP_ADS;
                break;
            case 2:
                adsUIEventType = DETAIL;
                break;
            case 3:
                adsUIEventType = CHANGE_SCREEN;
                break;
            case 4:
                adsUIEventType = PAUSE;
                break;
            case 5:
                adsUIEventType = PLAY;
                break;
            case 6:
                adsUIEventType = BACK;
                break;
            case 7:
                adsUIEventType = METU;
                break;
            case 8:
                adsUIEventType = UNMETU;
                break;
            default:
                adsUIEventType = IQIYI_LOGO;
                break;
        }
        return adsUIEventType;
    }
}
