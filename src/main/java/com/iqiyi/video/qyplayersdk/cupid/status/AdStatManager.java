package com.iqiyi.video.qyplayersdk.cupid.status;

import com.iqiyi.video.qyplayersdk.cupid.QYAdState;

/**
 * Keeps the ad state the player reports (QYAdState values) so that other ad views can ask whether a
 * pre-roll or mid-roll ad is on screen.
 */
public class AdStatManager {

    private volatile boolean mShowPreOrMidAd;

    /** Takes a QYAdState value: a pre/mid-roll start sets the flag, its end clears it. */
    public void onAdStateChange(int adState) {
        if (adState == QYAdState.AD_PRE_MID_MRAID_START) {
            mShowPreOrMidAd = true;
        } else if (adState == QYAdState.AD_PRE_MID_END) {
            mShowPreOrMidAd = false;
        }
    }

    public boolean isShowPreOrMidAd() {
        return mShowPreOrMidAd;
    }
}
