/*
 * Flags whether a user seek is starting, as an event of fixed type 1200 that holds one boolean.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

/**
 * 用于统计用户Seek事件
 */
public class UserSeekStatisticsEvent implements IStatisticsEvent {

    public UserSeekStatisticsEvent(boolean isSeekStart) {
        mIsSeekStart = isSeekStart;
    }

    private boolean mIsSeekStart;

    @Override
    public int getStatisticsEventType() {
        return 1200;
    }

    public boolean isSeekStart() {
        return mIsSeekStart;
    }

    @Override
    public String toString() {
        // Prints the flag, so log lines show whether the seek was starting.
        return "UserSeekStatisticsEvent{" +
                "mIsSeekStart=" + mIsSeekStart +
                '}';
    }
}
