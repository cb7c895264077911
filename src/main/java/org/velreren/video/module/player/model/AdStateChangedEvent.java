/*
 * Carries an ad type and an ad state as plain ints under the fixed AD_STATE_CHANGED code.
 * isAdStateChangedEvent recognises it by its class.
 */
package org.velreren.video.module.player.model;

public class AdStateChangedEvent extends PlayerEvent{

    /**
     * 广告的阶段，是片头广告还是片尾广告
     */
    private int mAdType;
    /**
     * A raw int with no range check; the constructor stores whatever value it is given.
     */
    private int mAdState;

    public AdStateChangedEvent(int adType, int adState){
        super(AD_STATE_CHANGED);
        mAdType = adType;
        mAdState = adState;
    }

    public int getAdType() {
        return mAdType;
    }

    public int getAdState() {
        return mAdState;
    }

    @Override
    public String toString() {
        return "AdStateChangedEvent{" +
                "mAdType=" + mAdType +
                ", mAdState=" + mAdState +
                "} ";
    }
}
