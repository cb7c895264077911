/*
 * Carries an ad state and an ad duration together as a statistics event of fixed type 1300. Both
 * values are set once in the constructor and are only read afterwards.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;

public class OnAdStateChangeStatisticsEvent implements IStatisticsEvent {

    private int mAdDuration;
    private CupidAdState mAdState;

    public OnAdStateChangeStatisticsEvent(CupidAdState adState, int adDuration) {
        mAdState = adState;
        mAdDuration = adDuration;
    }

    public int getAdDuration() {
        return mAdDuration;
    }

    public CupidAdState getAdState() {
        return mAdState;
    }

    @Override
    public int getStatisticsEventType() {
        return 1300;
    }

    @Override
    public String toString() {
        // Prints only the duration, so the ad state never appears in this text.
        return "OnAdStateChangeStatisticsEvent{" +
                "mAdDuration=" + mAdDuration +
                '}';
    }
}
