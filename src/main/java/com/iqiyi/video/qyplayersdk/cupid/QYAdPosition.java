/*
 * Holds integer ad position constants and a mutable holder for one position value. adTypeToString
 * turns a position into its name, and any value it does not know becomes "AD_UNKNOWN".
 */
package com.iqiyi.video.qyplayersdk.cupid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QYAdPosition {

    public static final int TOP_RIGHT_RIGHT = 4;

    private int adPosition;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdPosition {}

    public static String adTypeToString(int adPosition) {
        switch (adPosition) {
            case TOP_RIGHT_RIGHT:
                return "TOP_RIGHT_RIGHT";
            default:
                return "AD_UNKNOWN";
        }
    }

    public int getAdPosition() {
        return adPosition;
    }

    /**
     * Despite its name, this setter writes the position that getAdPosition returns.
     */
    public void setAdType(int adPosition) {
        this.adPosition = adPosition;
    }
}
